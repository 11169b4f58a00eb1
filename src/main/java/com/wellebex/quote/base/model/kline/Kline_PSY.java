/*
 * Computes PSY from rising closes and its moving average PSYMA, storing both as lists for the
 * getters. A 0/1 rise flag per bar is summed over the trailing window and scaled to a percentage,
 * then averaged. The two range getters span both lines so they can share one scale. Parameters are
 * static and shared.
 */
package com.wellebex.quote.base.model.kline;

import com.wellebex.quote.base.model.StockDataModel;

import java.util.List;

/**
 * PSY = share of rising closes among the last n bars * 100; PSYMA = MA(PSY, m).
 */
public class Kline_PSY {
    /** n, m */
    private static int[] PARAM_VALUE = {12, 6};
    private List<Float> psyList;
    private List<Float> psymaList;

    public Kline_PSY(List<StockDataModel> klineData) {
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
        float[] up = new float[c.length];
        // up[0] stays 0 because the first bar has no previous close; an unchanged close also
        // counts as 0.
        for (int i = 1; i < c.length; i++) {
            up[i] = c[i] > c[i - 1] ? 1 : 0;
        }
        int n = Math.max(1, PARAM_VALUE[0]);
        float[] psy = KlineSeries.sum(up, n);
        for (int i = 0; i < psy.length; i++) {
            // Every bar divides by the full n, including the first n-1 bars, where fewer bars are
            // summed. With n=12, three rises in the first five bars give 3/12*100 = 25.
            psy[i] = psy[i] / n * 100;
        }
        psyList = KlineSeries.list(psy);
        psymaList = KlineSeries.list(KlineSeries.ma(psy, PARAM_VALUE[1]));
    }

    public float getPSY(int index) {
        return KlineSeries.at(psyList, index);
    }

    public float getPSYMA(int index) {
        return KlineSeries.at(psymaList, index);
    }

    public float getPSYAndPSYMATopValue(int start, int end) {
        return Math.max(KlineSeries.top(psyList, start, end), KlineSeries.top(psymaList, start, end));
    }

    public float getPSYAndPSYMABottomValue(int start, int end) {
        return Math.min(KlineSeries.bottom(psyList, start, end), KlineSeries.bottom(psymaList, start, end));
    }
}
