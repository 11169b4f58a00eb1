/*
 * Computes parabolic SAR from the high, low and close of each bar into one list for the index
 * getter. It picks a starting direction, then walks the bars once while carrying the direction,
 * the extreme point and the acceleration factor. On each bar it either flips direction or steps
 * the factor toward its cap. Parameters are static and shared across instances.
 */
package com.wellebex.quote.base.model.kline;

import com.wellebex.quote.base.model.StockDataModel;

import java.util.List;

/**
 * Parabolic SAR in raw price units. Parameters: the first look-back n, the acceleration step and
 * its maximum in hundredths (4, 2, 20 = step 0.02 up to 0.20).
 */
public class Kline_SAR {
    private static int[] PARAM_VALUE = {4, 2, 20};
    private List<Float> sarList;

    public Kline_SAR(List<StockDataModel> klineData) {
        setKlineData(klineData);
    }

    public static void setParam(int[] param) {
        if (param != null && param.length >= 3) {
            PARAM_VALUE = param;
        }
    }

    public void setKlineData(List<StockDataModel> klineData) {
        if (klineData == null) {
            return;
        }
        int size = klineData.size();
        float[] sar = new float[size];
        if (size > 0) {
            // Both the step and the cap are stored in hundredths. For example, 2 and 20 become
            // 0.02 and 0.20.
            float step = PARAM_VALUE[1] / 100f;
            float max = PARAM_VALUE[2] / 100f;
            int n = Math.max(1, PARAM_VALUE[0]);
            // The direction is up when the close of bar min(n, size)-1 is not below the first
            // close. With n=4 that compares bar 3 to bar 0, and a single bar counts as up.
            boolean up = size < 2 || klineData.get(Math.min(n, size) - 1).getClosePrice() >= klineData.get(0).getClosePrice();
            float ep = up ? klineData.get(0).getMaxPrice() : klineData.get(0).getMinPrice();
            // SAR starts at the extreme opposite the trend, so the low of bar 0 when rising.
            float cur = up ? klineData.get(0).getMinPrice() : klineData.get(0).getMaxPrice();
            float af = step;
            for (int i = 0; i < size; i++) {
                StockDataModel d = klineData.get(i);
                if (i > 0) {
                    // Each bar moves SAR toward the extreme point by the current factor.
                    cur = cur + af * (ep - cur);
                    // Price crossing SAR reverses the trend: SAR jumps to the old extreme and the
                    // factor resets.
                    if (up && d.getMinPrice() < cur || !up && d.getMaxPrice() > cur) {
                        up = !up;
                        cur = ep;
                        ep = up ? d.getMaxPrice() : d.getMinPrice();
                        af = step;
                    } else if (up && d.getMaxPrice() > ep || !up && d.getMinPrice() < ep) {
                        ep = up ? d.getMaxPrice() : d.getMinPrice();
                        af = Math.min(max, af + step);
                    }
                }
                sar[i] = cur;
            }
        }
        sarList = KlineSeries.list(sar);
    }

    public float getSARData(int index) {
        return KlineSeries.at(sarList, index);
    }
}
