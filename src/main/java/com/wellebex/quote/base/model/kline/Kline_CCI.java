/*
 * Computes CCI from the typical price of each bar and stores one list for the index and range
 * getters. It averages the typical price with KlineSeries.ma, then measures the mean absolute
 * deviation over the same trailing window, which is shorter on the first n-1 bars. The period
 * lives in a static array that setParam replaces for all instances.
 */
package com.wellebex.quote.base.model.kline;

import com.wellebex.quote.base.model.StockDataModel;

import java.util.List;

/**
 * CCI(n) = (TYP - MA(TYP, n)) / (0.015 * mean deviation of TYP), TYP = (H + L + C) / 3.
 */
public class Kline_CCI {
    private static int[] PARAM_VALUE = {14};
    private List<Float> cciList;

    public Kline_CCI(List<StockDataModel> klineData) {
        setKlineData(klineData);
    }

    public static void setParam(int[] param) {
        if (param != null && param.length >= 1) {
            PARAM_VALUE = param;
        }
    }

    public void setKlineData(List<StockDataModel> klineData) {
        if (klineData == null) {
            return;
        }
        int size = klineData.size();
        float[] typ = new float[size];
        for (int i = 0; i < size; i++) {
            StockDataModel d = klineData.get(i);
            typ[i] = (d.getMaxPrice() + d.getMinPrice() + d.getClosePrice()) / 3f;
        }
        // Clamped to at least 1, matching the clamp inside KlineSeries.ma, so both loops use the
        // same window.
        int n = Math.max(1, PARAM_VALUE[0]);
        float[] ma = KlineSeries.ma(typ, n);
        float[] cci = new float[size];
        for (int i = 0; i < size; i++) {
            int from = Math.max(0, i - n + 1);
            float dev = 0;
            // Deviations are taken against ma[i], the average of exactly these bars.
            for (int j = from; j <= i; j++) {
                dev += Math.abs(typ[j] - ma[i]);
            }
            dev /= (i - from + 1);
            // Zero deviation gives 0. Bar 0 is always 0, because a one-value window equals its own
            // average; a run of identical typical prices also gives 0.
            cci[i] = dev == 0 ? 0 : (typ[i] - ma[i]) / (0.015f * dev);
        }
        cciList = KlineSeries.list(cci);
    }

    public float getCCIData(int index) {
        return KlineSeries.at(cciList, index);
    }

    public float getCCITopValue(int start, int end) {
        return KlineSeries.top(cciList, start, end);
    }

    public float getCCIBottomValue(int start, int end) {
        return KlineSeries.bottom(cciList, start, end);
    }
}
