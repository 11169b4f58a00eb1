/*
 * Builds the Bollinger middle, upper and lower lines from closing prices and stores them as three
 * lists for the index and range getters. The middle line comes from KlineSeries.ma. The band width
 * is recomputed for each bar from the same trailing window that the average used. Parameters are
 * static and shared, so setParam affects every later setKlineData of every instance.
 */
package com.wellebex.quote.base.model.kline;

import com.wellebex.quote.base.model.StockDataModel;

import java.util.List;

/**
 * Bollinger bands in raw price units: MID = MA(C, n), UPPER/LOWER = MID +/- k * standard deviation
 * of the last n closes.
 */
public class Kline_BOLL {
    /** n, k */
    private static int[] PARAM_VALUE = {20, 2};
    private List<Float> mpList;
    private List<Float> upList;
    private List<Float> downList;

    public Kline_BOLL(List<StockDataModel> klineData) {
        setKlineData(klineData);
    }

    public static void setParam(int[] param) {
        if (param != null && param.length >= 2) {
            PARAM_VALUE = param;
        }
    }

    public void setKlineData(List<StockDataModel> klineData) {
        if (klineData == null) {
            return;
        }
        float[] c = KlineSeries.close(klineData);
        // The period is clamped to at least 1 so the window arithmetic below never divides by
        // zero.
        int n = Math.max(1, PARAM_VALUE[0]);
        float[] mid = KlineSeries.ma(c, n);
        float[] up = new float[c.length];
        float[] down = new float[c.length];
        for (int i = 0; i < c.length; i++) {
            // The window is the same one that ma used: the last n bars, or every bar so far on the
            // first n-1.
            int from = Math.max(0, i - n + 1);
            double var = 0;
            for (int j = from; j <= i; j++) {
                // Each deviation is measured against mid[i], the average of this same window.
                var += (c[j] - mid[i]) * (c[j] - mid[i]);
            }
            // This is the population deviation, dividing by the bar count. For closes 1 and 3,
            // mid=2, var=2 and sd=1, so with k=2 the bands are 4 and 0.
            float sd = (float) Math.sqrt(var / (i - from + 1));
            // The multiplier k is an int taken from PARAM_VALUE[1].
            up[i] = mid[i] + PARAM_VALUE[1] * sd;
            down[i] = mid[i] - PARAM_VALUE[1] * sd;
        }
        mpList = KlineSeries.list(mid);
        upList = KlineSeries.list(up);
        downList = KlineSeries.list(down);
    }

    public float getMPData(int index) {
        return KlineSeries.at(mpList, index);
    }

    public float getUPData(int index) {
        return KlineSeries.at(upList, index);
    }

    public float getDOWNData(int index) {
        return KlineSeries.at(downList, index);
    }

    public float getMBTopValue(int start, int end) {
        return KlineSeries.top(mpList, start, end);
    }

    public float getMBBottomValue(int start, int end) {
        return KlineSeries.bottom(mpList, start, end);
    }

    public float getUPTopValue(int start, int end) {
        return KlineSeries.top(upList, start, end);
    }

    public float getUPBottomValue(int start, int end) {
        return KlineSeries.bottom(upList, start, end);
    }

    public float getDOWNTopValue(int start, int end) {
        return KlineSeries.top(downList, start, end);
    }

    public float getDOWNBottomValue(int start, int end) {
        return KlineSeries.bottom(downList, start, end);
    }
}
