/*
 * Computes the DMI directional-movement lines PDI, MDI, ADX and ADXR for a list of bars and serves
 * them by bar index. The constructor and setKlineData both pass the bars to init. init rebuilds
 * all eight lists in one pass, so every later read sees values for the bars last supplied. The
 * periods come from the static PARAM_VALUE, which all instances share; setParam changes it, but an
 * instance only uses the new periods on its next init. Getters return 0 for a missing list or an
 * out-of-range index, and the top and bottom methods report the largest or smallest value over an
 * index range through QuoteTool.
 */
package com.wellebex.quote.base.model.kline;

import com.wellebex.quote.base.model.StockDataModel;
import com.wellebex.quote.base.utils.QuoteTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 获取DMI技术指标数据值
 * 注意：Kline_DMI类中所有数据都是经过计算后的值
 */
public class Kline_DMI {
    /**
     * 动向指标参数：n,m
     */
    public static int[] PARAM_VALUE = new int[] { 14, 6 };
    private List<StockDataModel> klineData = null;
    /**
     * Working copies of PARAM_VALUE[0] and PARAM_VALUE[1], refreshed at the start of each init, so
     * the initial 14 and 6 are overwritten before use.
     */
    private int _DMInParam = 14;
    private int _DMImParam = 6;
    private List<Float> PDIList;// PDI指标数据列表
    private List<Float> MDIList;// MDI指标数据列表
    private List<Float> ADXList;// ADX指标数据列表
    private List<Float> ADXRList;// ADXR指标数据列表
    /**
     * UPDM, DOWNDM, DX and TR are intermediate series that only init reads, for its rolling sums.
     */
    private List<Float> UPDMList;// UPDM数据列表
    private List<Float> DOWNDMList;// DOWNDM数据列表
    private List<Float> DXList;// DX数据列表
    private List<Float> TRList;// TR数据列表

    public Kline_DMI(List<StockDataModel> klineData) {
        this.klineData = klineData;
        init();
    }

    public void setKlineData(List<StockDataModel> klineData) {
        this.klineData = klineData;
        init();
    }

    /**
     * 设置动向指标参数：n,m
     */
    public static void setParam(int[] arr) {
        // Arrays with fewer than two entries are ignored, and entries after the second are kept
        // but never read.
        if (arr == null || arr.length < 2) {
            return;
        }

        if (Arrays.equals(arr, PARAM_VALUE)) {
            return;
        }

        // Stores the caller's array itself, so later edits to that array change the periods used
        // at the next init of any instance.
        PARAM_VALUE = arr;
    }

    // -----------------------------------------------------------------------------------PDI
    public float getPDIData(int index) {
        if (PDIList == null) {
            return 0.0f;
        }

        // Index i matches bar i of klineData; a null list (after null bars) or an out-of-range
        // index gives 0 rather than an exception.
        if (index < 0 || index >= PDIList.size()) {
            return 0.0f;
        }
        return PDIList.get(index);
    }

    public float getPDITopValue() {
        if (klineData == null || klineData.size() == 0) {
            return 0.0f;
        }

        // The full range comes from the bar count, which equals the PDI list size whenever init
        // has run on a non-empty bar list.
        return getPDITopValue(0, klineData.size() - 1);
    }

    public float getPDITopValue(int startIndex, int endIndex) {
        if (PDIList == null || PDIList.size() <= 0) {
            return 0.0f;
        }

        return QuoteTool.getTopValue(PDIList, startIndex, endIndex);
    }

    public float getPDIBottomValue() {
        if (klineData == null || klineData.size() == 0) {
            return 0.0f;
        }

        return getPDIBottomValue(0, klineData.size() - 1);
    }

    public float getPDIBottomValue(int startIndex, int endIndex) {
        if (PDIList == null || PDIList.size() <= 0) {
            return 0.0f;
        }

        return QuoteTool.getBottomValue(PDIList, startIndex, endIndex);
    }

    // -----------------------------------------------------------------------------------MDI
    public float getMDIData(int index) {
        if (MDIList == null) {
            return 0.0f;
        }

        if (index < 0 || index >= MDIList.size()) {
            return 0.0f;
        }
        return MDIList.get(index);
    }

    public float getMDITopValue() {
        if (klineData == null || klineData.size() == 0) {
            return 0.0f;
        }

        return getMDITopValue(0, klineData.size() - 1);
    }

    public float getMDITopValue(int startIndex, int endIndex) {
        if (MDIList == null || MDIList.size() <= 0) {
            return 0.0f;
        }

        return QuoteTool.getTopValue(MDIList, startIndex, endIndex);
    }

    public float getMDIBottomValue() {
        if (klineData == null || klineData.size() == 0) {
            return 0.0f;
        }

        return getMDIBottomValue(0, klineData.size() - 1);
    }

    public float getMDIBottomValue(int startIndex, int endIndex) {
        if (MDIList == null || MDIList.size() <= 0) {
            return 0.0f;
        }

        return QuoteTool.getBottomValue(MDIList, startIndex, endIndex);
    }

    // -----------------------------------------------------------------------------------ADX
    public float getADXData(int index) {
        if (ADXList == null) {
            return 0.0f;
        }

        if (index < 0 || index >= ADXList.size()) {
            return 0.0f;
        }
        return ADXList.get(index);
    }

    public float getADXTopValue() {
        if (klineData == null || klineData.size() == 0) {
            return 0.0f;
        }

        return getADXTopValue(0, klineData.size() - 1);
    }

    public float getADXTopValue(int startIndex, int endIndex) {
        if (ADXList == null || ADXList.size() <= 0) {
            return 0.0f;
        }

        return QuoteTool.getTopValue(ADXList, startIndex, endIndex);
    }

    public float getADXBottomValue() {
        if (klineData == null || klineData.size() == 0) {
            return 0.0f;
        }

        return getADXBottomValue(0, klineData.size() - 1);
    }

    public float getADXBottomValue(int startIndex, int endIndex) {
        if (ADXList == null || ADXList.size() <= 0) {
            return 0.0f;
        }

        return QuoteTool.getBottomValue(ADXList, startIndex, endIndex);
    }

    // -----------------------------------------------------------------------------------ADXR
    public float getADXRData(int index) {
        if (ADXRList == null) {
            return 0.0f;
        }

        if (index < 0 || index >= ADXRList.size()) {
            return 0.0f;
        }
        return ADXRList.get(index);
    }

    public float getADXRTopValue() {
        if (klineData == null || klineData.size() == 0) {
            return 0.0f;
        }

        return getADXRTopValue(0, klineData.size() - 1);
    }

    public float getADXRTopValue(int startIndex, int endIndex) {
        if (ADXRList == null || ADXRList.size() <= 0) {
            return 0.0f;
        }

        return QuoteTool.getTopValue(ADXRList, startIndex, endIndex);
    }

    public float getADXRBottomValue() {
        if (klineData == null || klineData.size() == 0) {
            return 0.0f;
        }

        return getADXRBottomValue(0, klineData.size() - 1);
    }

    public float getADXRBottomValue(int startIndex, int endIndex) {
        if (ADXRList == null || ADXRList.size() <= 0) {
            return 0.0f;
        }

        return QuoteTool.getBottomValue(ADXRList, startIndex, endIndex);
    }

    // -----------------------------------------------------------------------------------DMI
    public float getDMITopValue() {
        if (klineData == null || klineData.size() == 0) {
            return 0.0f;
        }

        return getDMITopValue(0, klineData.size() - 1);
    }

    public float getDMITopValue(int startIndex, int endIndex) {
        // Only PDIList is checked because init creates, clears or nulls all four lines together,
        // so the others are in the same state.
        if (PDIList == null || PDIList.size() <= 0) {
            return 0.0f;
        }

        float topPDI = QuoteTool.getTopValue(PDIList, startIndex, endIndex);
        float topMDI = QuoteTool.getTopValue(MDIList, startIndex, endIndex);
        float topADX = QuoteTool.getTopValue(ADXList, startIndex, endIndex);
        float topADXR = QuoteTool.getTopValue(ADXRList, startIndex, endIndex);
        // Takes the largest of the four lines' maxima over the range, e.g. tops 32, 18, 25 and 27
        // give 32.
        return Math.max(Math.max(Math.max(topPDI, topMDI), topADX), topADXR);
    }

    public float getDMIBottomValue() {
        if (klineData == null || klineData.size() == 0) {
            return 0.0f;
        }

        return getDMIBottomValue(0, klineData.size() - 1);
    }

    public float getDMIBottomValue(int startIndex, int endIndex) {
        if (PDIList == null || PDIList.size() <= 0) {
            return 0.0f;
        }

        float bottomPDI = QuoteTool.getBottomValue(PDIList, startIndex, endIndex);
        float bottomMDI = QuoteTool.getBottomValue(MDIList, startIndex, endIndex);
        float bottomADX = QuoteTool.getBottomValue(ADXList, startIndex, endIndex);
        float bottomADXR = QuoteTool.getBottomValue(ADXRList, startIndex, endIndex);
        // Takes the smallest of the four lines' minima over the same range.
        return Math.min(Math.min(Math.min(bottomPDI, bottomMDI), bottomADX), bottomADXR);
    }

    /**
     * 计算DMI数据：按周期n滚动累加UPDM、DOWNDM、TR得出PDI、MDI，再按周期m计算ADX、ADXR
     */
    private void init() {
        // Null bars leave every list null, which the getters treat as no data and answer with 0.
        if (klineData == null) {
            PDIList = MDIList = ADXList = ADXRList = null;
            UPDMList = DOWNDMList = DXList = TRList = null;
            return;
        }
        int len = klineData.size();

        // Existing lists are reused and cleared rather than replaced.
        if (PDIList == null) {
            PDIList = new ArrayList<Float>(len);
        }
        PDIList.clear();

        if (MDIList == null) {
            MDIList = new ArrayList<Float>(len);
        }
        MDIList.clear();

        if (ADXList == null) {
            ADXList = new ArrayList<Float>(len);
        }
        ADXList.clear();

        if (ADXRList == null) {
            ADXRList = new ArrayList<Float>(len);
        }
        ADXRList.clear();

        if (UPDMList == null) {
            UPDMList = new ArrayList<Float>(len);
        }
        UPDMList.clear();

        if (DOWNDMList == null) {
            DOWNDMList = new ArrayList<Float>(len);
        }
        DOWNDMList.clear();

        if (DXList == null) {
            DXList = new ArrayList<Float>(len);
        }
        DXList.clear();

        if (TRList == null) {
            TRList = new ArrayList<Float>(len);
        }
        TRList.clear();

        // Bar 0 has no previous bar, so each series starts with 0 there; this keeps list index
        // equal to bar index, and an empty bar list still leaves this single 0 in each list.
        UPDMList.add(0, 0.0f);
        DOWNDMList.add(0, 0.0f);
        DXList.add(0, 0.0f);
        TRList.add(0, 0.0f);
        PDIList.add(0, 0.0f);
        MDIList.add(0, 0.0f);
        ADXList.add(0, 0.0f);
        ADXRList.add(0, 0.0f);

        // Periods are read once here, so a setParam call made after this point only applies at the
        // next init.
        _DMInParam = PARAM_VALUE[0];
        _DMImParam = PARAM_VALUE[1];

        // Running sums: p, m and t cover the last n UPDM, DOWNDM and TR values, and dx covers the
        // last m DX values.
        double p = 0.0;
        double m = 0.0;
        double t = 0.0;
        double dx = 0.0;

        for (int i = 1; i < len; i++) {
            // The upward move is today's high minus yesterday's high, and the downward move is
            // yesterday's low minus today's low; negative moves become 0.
            UPDMList.add(i, (float) (klineData.get(i).getMaxPrice() - klineData.get(i - 1).getMaxPrice()));
            if (UPDMList.get(i) < 0) {
                UPDMList.set(i, 0.0f);
            }

            DOWNDMList.add(i, (float) (klineData.get(i - 1).getMinPrice() - klineData.get(i).getMinPrice()));
            if (DOWNDMList.get(i) < 0) {
                DOWNDMList.set(i, 0.0f);
            }

            // Only the larger of the two moves is kept, and equal moves both drop to 0; e.g. a
            // high up 5 and a low down 3 give UPDM 5 and DOWNDM 0.
            if (UPDMList.get(i) > DOWNDMList.get(i)) {
                DOWNDMList.set(i, 0.0f);
            } else if (UPDMList.get(i) < DOWNDMList.get(i)) {
                UPDMList.set(i, 0.0f);
            } else {
                DOWNDMList.set(i, 0.0f);
                UPDMList.set(i, 0.0f);
            }

            // Until the window is full the sum only grows; after that the value n bars back is
            // subtracted. With n = 14, step i = 14 removes UPDM[0], which is always 0, leaving
            // bars 1 to 14, and step i = 15 drops bar 1.
            if (i < _DMInParam) {
                p += UPDMList.get(i);
            } else {
                p += UPDMList.get(i) - UPDMList.get(i - _DMInParam);
            }

            if (i < _DMInParam) {
                m += DOWNDMList.get(i);
            } else {
                m += DOWNDMList.get(i) - DOWNDMList.get(i - _DMInParam);
            }

            // True range is the largest of today's high-low span and the gaps from yesterday's
            // close to today's high and to today's low.
            float tr = Math.max(Math.max(Math.abs(klineData.get(i).getMaxPrice() - klineData.get(i).getMinPrice()), Math.abs(klineData.get(i).getMaxPrice()
                    - klineData.get(i - 1).getClosePrice())), Math.abs(klineData.get(i).getMinPrice() - klineData.get(i - 1).getClosePrice()));
            TRList.add(i, tr);

            if (i < _DMInParam) {
                t += TRList.get(i);
            } else {
                t += TRList.get(i) - TRList.get(i - _DMInParam);
            }

            float tmp1 = 0.0f;
            float tmp2 = 0.0f;

            // PDI and MDI are the directional sums as a percentage of the true-range sum, e.g. p =
            // 30 and t = 150 give PDI 20; a zero range sum gives 0 for both instead of dividing by
            // zero.
            if (t != 0) {
                tmp1 = (float) (p / t * 100);
                PDIList.add(i, tmp1);

                tmp2 = (float) (m / t * 100);
                MDIList.add(i, tmp2);
            } else {
                PDIList.add(i, 0.0f);
                MDIList.add(i, 0.0f);
            }

            // DX is the gap between PDI and MDI relative to their sum, e.g. PDI 20 and MDI 10 give
            // 10 / 30 * 100 = 33.3; a zero sum gives 0.
            if (PDIList.get(i) + MDIList.get(i) != 0) {
                DXList.add(i, Math.abs(PDIList.get(i) - MDIList.get(i)) / (PDIList.get(i) + MDIList.get(i)) * 100);
            } else {
                DXList.add(i, 0.0f);
            }

            // ADX averages DX. Early on the divisor is i + 1, which counts the seeded 0 at bar 0,
            // e.g. i = 2 gives (0 + DX[1] + DX[2]) / 3. From i = m on, dx is a rolling sum of
            // DX[i-m+1..i] divided by m.
            if (i < _DMImParam) {
                dx += DXList.get(i);
                tmp1 = (float) (dx / (i + 1));
                ADXList.add(i, tmp1);
            } else {
                dx += DXList.get(i) - DXList.get(i - _DMImParam);
                tmp1 = (float) (dx / _DMImParam);
                ADXList.add(i, tmp1);
            }

            // ADXR averages today's ADX with the ADX m bars back, e.g. m = 6 and i = 10 use
            // ADX[10] and ADX[4]; before m bars exist it uses the previous bar's ADX instead.
            if (i < _DMImParam) {
                tmp1 = (ADXList.get(i) + ADXList.get(i - 1)) / 2;
                ADXRList.add(i, tmp1);
            } else {
                tmp1 = (ADXList.get(i) + ADXList.get(i - _DMImParam)) / 2;
                ADXRList.add(i, tmp1);
            }
        }
    }
}
