/*
 * Computes two moving averages of bar volume for the volume panel and stores them as lists read by
 * index. Both periods come from a static array shared by every instance.
 */
package com.wellebex.quote.base.model.kline;

import com.wellebex.quote.base.model.StockDataModel;

import java.util.List;

/**
 * Volume averages of the volume panel: MA(volume, p1) and MA(volume, p2).
 */
public class Kline_VOLHS {
    private static int[] PARAM_VALUE = {5, 10};
    private List<Float> ma1List;
    private List<Float> ma2List;

    public Kline_VOLHS(List<StockDataModel> klineData) {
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
        float[] v = KlineSeries.volume(klineData);
        // KlineSeries.ma clamps each period to at least 1.
        ma1List = KlineSeries.list(KlineSeries.ma(v, PARAM_VALUE[0]));
        ma2List = KlineSeries.list(KlineSeries.ma(v, PARAM_VALUE[1]));
    }

    /**
     * Returns the line for the first configured period, whatever its value.
     */
    public float getMaVol5Value(int index) {
        return KlineSeries.at(ma1List, index);
    }

    /**
     * Returns the line for the second configured period, whatever its value.
     */
    public float getMaVol10Value(int index) {
        return KlineSeries.at(ma2List, index);
    }
}
