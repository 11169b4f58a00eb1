/*
 * Computes the three MACD lines from closing prices divided by the price unit and stores them as
 * lists for the getters. The bars are not kept, so the unit has to be passed again on each
 * setKlineData. Periods are a static array shared by all instances and replaced through setParam.
 */
package com.wellebex.quote.base.model.kline;

import com.wellebex.quote.base.model.StockDataModel;

import java.util.List;

/**
 * MACD: DIFF = EMA(C, short) - EMA(C, long), DEA = EMA(DIFF, mid), MACD = 2 * (DIFF - DEA).
 * Values are in price units (raw prices divided by the price unit).
 */
public class Kline_MACD {
    /** short, long, mid */
    private static int[] PARAM_VALUE = {12, 26, 9};
    private List<Float> diffList;
    private List<Float> deaList;
    private List<Float> macdList;

    public Kline_MACD(List<StockDataModel> klineData, float priceUnit) {
        setKlineData(klineData, priceUnit);
    }

    public static void setParam(int[] param) {
        if (param != null && param.length >= 3) {
            PARAM_VALUE = param;
        }
    }

    public void setKlineData(List<StockDataModel> klineData, float priceUnit) {
        if (klineData == null) {
            return;
        }
        // A zero unit is treated as 1, which leaves the prices unscaled.
        float unit = priceUnit == 0 ? 1 : priceUnit;
        float[] c = KlineSeries.close(klineData);
        for (int i = 0; i < c.length; i++) {
            // The closes are scaled first, so DIFF, DEA and MACD all come out in price units.
            c[i] /= unit;
        }
        // ema weights each new value by 2/(n+1) and seeds with the first value, so DIFF and DEA
        // both start at 0. With n=12 and closes 10 then 13, the second value is (2*13 + 11*10)/13,
        // about 10.46.
        float[] s = KlineSeries.ema(c, PARAM_VALUE[0]);
        float[] l = KlineSeries.ema(c, PARAM_VALUE[1]);
        float[] diff = new float[c.length];
        for (int i = 0; i < c.length; i++) {
            diff[i] = s[i] - l[i];
        }
        float[] dea = KlineSeries.ema(diff, PARAM_VALUE[2]);
        float[] macd = new float[c.length];
        for (int i = 0; i < c.length; i++) {
            macd[i] = 2 * (diff[i] - dea[i]);
        }
        diffList = KlineSeries.list(diff);
        deaList = KlineSeries.list(dea);
        macdList = KlineSeries.list(macd);
    }

    public float getDIFF(int index) {
        return KlineSeries.at(diffList, index);
    }

    public float getDea(int index) {
        return KlineSeries.at(deaList, index);
    }

    public float getMACD(int index) {
        return KlineSeries.at(macdList, index);
    }

    /** Largest of DIFF, DEA and MACD in the range. */
    public float getMACDTopValue(int start, int end) {
        // The range covers all three lines so that a single vertical scale fits them together.
        return Math.max(KlineSeries.top(macdList, start, end),
                Math.max(KlineSeries.top(diffList, start, end), KlineSeries.top(deaList, start, end)));
    }

    /**
     * The bottom value likewise covers all three lines for the same shared scale.
     */
    public float getMACDBottomValue(int start, int end) {
        return Math.min(KlineSeries.bottom(macdList, start, end),
                Math.min(KlineSeries.bottom(diffList, start, end), KlineSeries.bottom(deaList, start, end)));
    }
}
