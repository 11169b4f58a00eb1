/*
 * Computes the KDJ stochastic lines K, D and J for a list of bars, one float per bar index. The
 * constructor and setKlineData run init, which rebuilds the three lists in a single pass; each K
 * and D depends on the previous bar's stored values. Periods come from the private static
 * PARAM_VALUE, which all instances share and which setParam changes. Getters return 0 for
 * out-of-range indexes, and the top and bottom methods combine the extremes of the three lines
 * over an index range.
 */
package com.wellebex.quote.base.model.kline;

import com.wellebex.quote.base.model.StockDataModel;
import com.wellebex.quote.base.utils.QuoteTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 获取KDJ技术指标数据值
 * 注意：Kline_KDJ类中所有数据都是经过计算后的值
 */
public class Kline_KDJ
{
    /**KDJ指标参数：n,m1,m2*/
    private static int[] PARAM_VALUE = new int[]{9, 3, 3};

    private List<StockDataModel> klineData = null;
    private List<Float>          KList;                                 //K指标数据列表
    private List<Float>          DList;                                 //D指标数据列表
    private List<Float>          JList;                                 //J指标数据列表

    public Kline_KDJ(List<StockDataModel> klineData)
    {
        this.klineData = klineData;
        init();
    }

    public void setKlineData(List<StockDataModel> klineData)
    {
        this.klineData = klineData;
        init();
    }

    /**
     * 设置KDJ指标参数：n,m1,m2
     */
    public static void setParam(int[] arr)
    {
        // Arrays with fewer than three entries are ignored. Otherwise the caller's array is stored
        // as it is, and init reads it on every bar, so a change only affects instances initialised
        // afterwards.
        if (arr == null || arr.length < 3)
        {
            return;
        }

        if (Arrays.equals(arr, PARAM_VALUE))
        {
            return;
        }

        PARAM_VALUE = arr;
    }

    //-----------------------------------------------------------------------------------K
    public float getKData(int index)
    {
        if (KList == null)
        {
            return 0.0f;
        }

        // Index i matches bar i; an index outside the list, or any index after null bars, gives 0.
        if (index < 0 || index >= KList.size())
        {
            return 0.0f;
        }
        return KList.get(index);
    }

    //-----------------------------------------------------------------------------------D
    public float getDData(int index)
    {
        if (DList == null)
        {
            return 0.0f;
        }

        if (index < 0 || index >= DList.size())
        {
            return 0.0f;
        }
        return DList.get(index);
    }

    //-----------------------------------------------------------------------------------J
    public float getJData(int index)
    {
        if (JList == null)
        {
            return 0.0f;
        }

        if (index < 0 || index >= JList.size())
        {
            return 0.0f;
        }
        return JList.get(index);
    }

    //-----------------------------------------------------------------------------------KDJ
    public float getKDJTopValue()
    {
        if (klineData == null || klineData.size() == 0)
        {
            return 0.0f;
        }

        return getKDJTopValue(0, klineData.size() - 1);
    }

    /**
     * 获取KDJ的某一区间内的最大值
     */
    public float getKDJTopValue(int startIndex, int endIndex)
    {
        // Only KList is checked because init creates and clears all three lists together.
        if (KList == null || KList.size() <= 0)
        {
            return 0.0f;
        }

        // Returns the largest of the three lines' maxima over the range, e.g. K 80, D 70 and J 95
        // give 95.
        float tempResult = 0;
        tempResult = QuoteTool.getTopValue(KList, startIndex, endIndex);
        float temp = 0;
        temp = QuoteTool.getTopValue(DList, startIndex, endIndex);
        if(temp > tempResult){
        	tempResult = temp;
        }
        temp = QuoteTool.getTopValue(JList, startIndex, endIndex);
        if(temp > tempResult){
        	tempResult = temp;
        }
        return tempResult;
    }

    public float getKDJBottomValue()
    {
        if (klineData == null || klineData.size() == 0)
        {
            return 0.0f;
        }

        return getKDJBottomValue(0, klineData.size() - 1);
    }

    /**
     * 获取KDJ的某一区间内的最小值
     */
    public float getKDJBottomValue(int startIndex, int endIndex)
    {
        if (KList == null || KList.size() <= 0)
        {
            return 0.0f;
        }
        
        // Returns the smallest of the three lines' minima, found the same way.
        float tempResult = 0;
        tempResult = QuoteTool.getBottomValue(KList, startIndex, endIndex);
        float temp = 0;
        temp = QuoteTool.getBottomValue(DList, startIndex, endIndex);
        if(temp < tempResult){
        	tempResult = temp;
        }
        temp = QuoteTool.getBottomValue(JList, startIndex, endIndex);
        if(temp < tempResult){
        	tempResult = temp;
        }
        return tempResult;
    }

    /**
     * 计算KDJ数据，以n日内最高价、最低价求RSV，再按m1、m2平滑得出K、D
     */
    private void init()
    {
        // Lists are reused and cleared; with null bars they stay empty, so every getter answers 0.
        if (KList == null)
        {
            KList = new ArrayList<Float>();
        }
        KList.clear();

        if (DList == null)
        {
            DList = new ArrayList<Float>();
        }
        DList.clear();

        if (JList == null)
        {
            JList = new ArrayList<Float>();
        }
        JList.clear();
        
        if (klineData == null)
        {
            return;
        }

        int len = klineData.size();
        for (int i = 0; i < len; i++)
        {
        	StockDataModel d = klineData.get(i);
            long cNow = d.getClosePrice();
            // The first bar has no history, so RSV uses only its own high and low, and K, D and J
            // all start at that RSV, since J = 3K - 2D = RSV. A bar with equal high and low gives
            // 0, and these first values are not clamped.
            if (i == 0)
            {
                //1，第一天KDJ指标数据确定
                float rsv = 0.0f;
                if (d.getMaxPrice() != d.getMinPrice())
                {
                    rsv = (cNow - d.getMinPrice()) * 100.0f / (d.getMaxPrice() - d.getMinPrice());
                }
                float k = rsv;
                float dj = rsv;
                float j = (3 * k) - (2 * dj);
                KList.add(k);
                DList.add(dj);
                JList.add(j);
                continue;
            }

            //2，n天中最高价和最低价
            float cMax = 0.0f;
            float cMin = 0.0f;
            // The window covers the last n bars ending at i, e.g. n = 9 and i = 12 scan bars 4 to
            // 12; for earlier bars the window starts at 0.
            int step = PARAM_VALUE[0];
            int index = 0;
            if (i > step - 1)
            {
                index = i - step + 1;
            }
            else
            {
                index = 0;
            }
            // A value of 0 in cMax or cMin means it is not set yet, so the first bar fills both; a
            // bar whose low is 0 is never used as the minimum.
            for (int j = index; j <= i; j++)
            {
            	StockDataModel data = klineData.get(j);
                //求出步序间的最高价
                if (data.getMaxPrice() > cMax || cMax == 0.0f)
                {
                    cMax = data.getMaxPrice();
                }
                //求出步序间的最低价
                if ((data.getMinPrice() < cMin || cMin == 0.0f) && data.getMinPrice() != 0)
                {
                    cMin = data.getMinPrice();
                }
            }

            //3，计算RSV，K，D，J
            float step1 = 0.0f;
            // When the window's high equals its low, RSV stays 0 instead of dividing by zero.
            if (cMax - cMin != 0)
            {
                step1 = (cNow - cMin) * 100 / (cMax - cMin);
            }
            //计算RSV
            float rsv = step1;
            //计算K=(RSV + (m1 - 1) * 前K) / m1
            float k = (rsv + (PARAM_VALUE[1] - 1) * KList.get(i - 1)) / PARAM_VALUE[1];
            //计算D=(K + (m2 - 1) * 前D) / m2
            float dj = (k + (PARAM_VALUE[2] - 1) * DList.get(i - 1)) / PARAM_VALUE[2];
            //计算J=3 * K - 2  * D
            float j = (3 * k) - (2 * dj);

            // K, D and J are each clamped to 0..100 only after J has been computed from the
            // unclamped K and D. With m1 = m2 = 3, RSV 80, previous K 50 and previous D 40: K =
            // (80 + 100) / 3 = 60, D = (60 + 80) / 3 = 46.7, and J = 180 - 93.3 = 86.7.
            if (k > 100.0f)
            {
                k = 100.0f;
            }
            else if (k < 0.0f)
            {
                k = 0.0f;
            }
            // The clamped values are stored, and the next bar reads these as its previous K and D.
            KList.add(k);

            if (dj > 100.0f)
            {
                dj = 100.0f;
            }
            else if (dj < 0.0f)
            {
                dj = 0.0f;
            }
            DList.add(dj);

            if (j > 100.0f)
            {
                j = 100.0f;
            }
            else if (j < 0.0f)
            {
                j = 0.0f;
            }
            JList.add(j);
        }
    }
}
