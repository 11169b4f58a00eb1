/*
 * Computes an RSI line for each period and caches each one in a map keyed by period. setKlineData
 * clears the cache and builds the configured periods up front. A getter asking for any other
 * period builds that line on first use and keeps it until the data is replaced. Periods are a
 * static array shared by all instances.
 */
package com.wellebex.quote.base.model.kline;

import com.wellebex.quote.base.model.StockDataModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RSI(n) = SMA(max(C - LC, 0), n, 1) / SMA(|C - LC|, n, 1) * 100, one line per period n (computed
 * on first use).
 */
public class Kline_RSI {
    private static int[] PARAM_VALUE = {6, 12, 24};
    private List<StockDataModel> klineData;
    private final Map<Integer, List<Float>> lines = new HashMap<Integer, List<Float>>();

    public Kline_RSI(List<StockDataModel> klineData) {
        setKlineData(klineData);
    }

    public static void setParam(int[] param) {
        if (param != null && param.length >= 3) {
            PARAM_VALUE = param;
        }
    }

    public void setKlineData(List<StockDataModel> klineData) {
        this.klineData = klineData;
        lines.clear();
        for (int n : PARAM_VALUE) {
            line(n);
        }
    }

    /**
     * Returns null when no data has been set; the getters then yield 0.
     */
    private List<Float> line(int n) {
        List<Float> l = lines.get(n);
        if (l == null && klineData != null) {
            float[] c = KlineSeries.close(klineData);
            float[] up = new float[c.length];
            float[] abs = new float[c.length];
            // Bar 0 keeps 0 for both the gain and the absolute move, because it has no previous
            // close.
            for (int i = 1; i < c.length; i++) {
                float d = c[i] - c[i - 1];
                up[i] = Math.max(d, 0);
                abs[i] = Math.abs(d);
            }
            // With m=1 each step is (x + (n-1)*previous)/n, seeded with x[0]=0.
            float[] a = KlineSeries.sma(up, Math.max(1, n), 1);
            float[] b = KlineSeries.sma(abs, Math.max(1, n), 1);
            float[] r = new float[c.length];
            for (int i = 0; i < c.length; i++) {
                // When there has been no move at all, the result is 0 rather than a division by
                // zero. With n=6 and closes 10, 11, both averages are 1/6 at bar 1, which gives
                // 100.
                r[i] = b[i] == 0 ? 0 : a[i] / b[i] * 100;
            }
            l = KlineSeries.list(r);
            lines.put(n, l);
        }
        return l;
    }

    public float getRSI(int n, int index) {
        return KlineSeries.at(line(n), index);
    }

    public float getRSITopValue(int n, int start, int end) {
        return KlineSeries.top(line(n), start, end);
    }

    public float getRSIBottomValue(int n, int start, int end) {
        return KlineSeries.bottom(line(n), start, end);
    }
}
