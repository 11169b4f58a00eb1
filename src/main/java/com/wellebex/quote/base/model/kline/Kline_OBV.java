/*
 * Computes on-balance volume from closes and volumes into one list for the index and range
 * getters. The computation is a single running total rebuilt each time setKlineData is called.
 */
package com.wellebex.quote.base.model.kline;

import com.wellebex.quote.base.model.StockDataModel;

import java.util.List;

/**
 * OBV: running total of the volume, added on a rising close and taken off on a falling one.
 */
public class Kline_OBV {
    private List<Float> obvList;

    public Kline_OBV(List<StockDataModel> klineData) {
        setKlineData(klineData);
    }

    public void setKlineData(List<StockDataModel> klineData) {
        if (klineData == null) {
            return;
        }
        float[] c = KlineSeries.close(klineData);
        float[] v = KlineSeries.volume(klineData);
        float[] obv = new float[c.length];
        for (int i = 0; i < c.length; i++) {
            // The first bar has no previous close, so OBV starts at 0.
            float prev = i == 0 ? 0 : obv[i - 1];
            float d = i == 0 ? 0 : c[i] - c[i - 1];
            // An unchanged close carries the total forward. Closes 10, 11, 11, 9 with volumes 100,
            // 200, 300, 400 give 0, 200, 200, -200.
            obv[i] = d > 0 ? prev + v[i] : d < 0 ? prev - v[i] : prev;
        }
        obvList = KlineSeries.list(obv);
    }

    public float getOBVData(int index) {
        return KlineSeries.at(obvList, index);
    }

    public float getOBVTopValue(int start, int end) {
        return KlineSeries.top(obvList, start, end);
    }

    public float getOBVBottomValue(int start, int end) {
        return KlineSeries.bottom(obvList, start, end);
    }
}
