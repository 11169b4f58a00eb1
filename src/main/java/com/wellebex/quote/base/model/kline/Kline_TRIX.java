/*
 * Computes TRIX as the percentage change of a triple exponential average of the closes, and MATRIX
 * as its moving average. Both are stored as lists, and there are index getters only, with no range
 * search. The periods sit in a static array shared by all instances; here it is replaced through
 * setParamValue.
 */
package com.wellebex.quote.base.model.kline;

import com.wellebex.quote.base.model.StockDataModel;

import java.util.List;

/**
 * TRIX: TR = EMA(EMA(EMA(C, n), n), n), TRIX = (TR - TR') / TR' * 100, MATRIX = MA(TRIX, m).
 */
public class Kline_TRIX {
    /** n, m */
    private static int[] PARAM_VALUE = {12, 9};
    private List<Float> trixList;
    private List<Float> matrixList;

    public Kline_TRIX(List<StockDataModel> klineData) {
        setKlineData(klineData);
    }

    public static void setParamValue(int[] param) {
        if (param != null && param.length >= 2) {
            PARAM_VALUE = param;
        }
    }

    public void setKlineData(List<StockDataModel> klineData) {
        if (klineData == null) {
            return;
        }
        int n = PARAM_VALUE[0];
        // Each pass goes through KlineSeries.ema and is seeded with the first close, so tr[0]
        // equals the first close.
        float[] tr = KlineSeries.ema(KlineSeries.ema(KlineSeries.ema(KlineSeries.close(klineData), n), n), n);
        float[] trix = new float[tr.length];
        // trix[0] stays 0 because the first bar has no previous TR.
        for (int i = 1; i < tr.length; i++) {
            // A zero previous TR gives 0 instead of a division by zero.
            trix[i] = tr[i - 1] == 0 ? 0 : (tr[i] - tr[i - 1]) / tr[i - 1] * 100;
        }
        trixList = KlineSeries.list(trix);
        matrixList = KlineSeries.list(KlineSeries.ma(trix, PARAM_VALUE[1]));
    }

    public float getTRIXData(int index) {
        return KlineSeries.at(trixList, index);
    }

    public float getMATRIXData(int index) {
        return KlineSeries.at(matrixList, index);
    }
}
