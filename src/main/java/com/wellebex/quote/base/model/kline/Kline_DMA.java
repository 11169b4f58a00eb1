/*
 * Computes DDD as the gap between a short and a long moving average of the closes, divided by the
 * price unit, and AMA as a moving average of DDD. Both lists are rebuilt by setKlineData. The bars
 * are kept so that setPriceUint can recompute with a new unit without being given the data again.
 * Periods are static and shared across instances.
 */
package com.wellebex.quote.base.model.kline;

import com.wellebex.quote.base.model.StockDataModel;

import java.util.List;

/**
 * DMA in price units: DDD = MA(C, short) - MA(C, long), AMA = MA(DDD, m).
 */
public class Kline_DMA {
    /** short, long, m */
    private static int[] PARAM_VALUE = {10, 50, 10};
    private List<StockDataModel> klineData;
    /**
     * A price unit of 0 is read as 1 when the lines are computed.
     */
    private float priceUnit = 1;
    private List<Float> dddList;
    private List<Float> amaList;

    public Kline_DMA(List<StockDataModel> klineData, float priceUnit) {
        // Must be assigned before setKlineData, which reads it.
        this.priceUnit = priceUnit;
        setKlineData(klineData);
    }

    public static void setParam(int[] param) {
        if (param != null && param.length >= 3) {
            PARAM_VALUE = param;
        }
    }

    /** Sets the price unit and recomputes the lines with it. */
    public void setPriceUint(float priceUnit) {
        // Recomputes from the stored bars; if none were stored, nothing changes.
        this.priceUnit = priceUnit;
        setKlineData(klineData);
    }

    public void setKlineData(List<StockDataModel> klineData) {
        // Stored even when null, so a later setPriceUint has the same input.
        this.klineData = klineData;
        if (klineData == null) {
            return;
        }
        float unit = priceUnit == 0 ? 1 : priceUnit;
        float[] c = KlineSeries.close(klineData);
        // KlineSeries.ma clamps each period to at least 1, so a zero parameter still gives a line.
        float[] s = KlineSeries.ma(c, PARAM_VALUE[0]);
        float[] l = KlineSeries.ma(c, PARAM_VALUE[1]);
        float[] ddd = new float[c.length];
        for (int i = 0; i < c.length; i++) {
            // Example: short MA 10.50, long MA 10.00 and unit 0.01 give a DDD of 50.
            ddd[i] = (s[i] - l[i]) / unit;
        }
        dddList = KlineSeries.list(ddd);
        amaList = KlineSeries.list(KlineSeries.ma(ddd, PARAM_VALUE[2]));
    }

    public float getDDDData(int index) {
        return KlineSeries.at(dddList, index);
    }

    public float getAMAData(int index) {
        return KlineSeries.at(amaList, index);
    }

    public float getDDDTopValue(int start, int end) {
        return KlineSeries.top(dddList, start, end);
    }

    public float getDDDBottomValue(int start, int end) {
        return KlineSeries.bottom(dddList, start, end);
    }

    public float getAMATopValue(int start, int end) {
        return KlineSeries.top(amaList, start, end);
    }

    public float getAMABottomValue(int start, int end) {
        return KlineSeries.bottom(amaList, start, end);
    }
}
