/*
 * Computes a BIAS line for each period in the shared PARAM_VALUE and caches each one in a map
 * keyed by period. setKlineData clears the cache and fills it eagerly for the configured periods.
 * Any other period asked for through a getter is computed on first use and kept until the next
 * setKlineData.
 */
package com.wellebex.quote.base.model.kline;

import com.wellebex.quote.base.model.StockDataModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BIAS(n) = (C - MA(C, n)) / MA(C, n) * 100, one line per period n (computed on first use).
 */
public class Kline_BIAS {
    /**
     * This is static, so setParam changes the periods for every instance, but only from that
     * instance's next setKlineData onward.
     */
    private static int[] PARAM_VALUE = {6, 12, 24};
    private List<StockDataModel> klineData;
    private final Map<Integer, List<Float>> lines = new HashMap<Integer, List<Float>>();

    public Kline_BIAS(List<StockDataModel> klineData) {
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
     * Returns null when no data has been set. KlineSeries.at then turns that into 0.
     */
    private List<Float> line(int n) {
        List<Float> l = lines.get(n);
        if (l == null && klineData != null) {
            float[] c = KlineSeries.close(klineData);
            float[] ma = KlineSeries.ma(c, n);
            float[] r = new float[c.length];
            for (int i = 0; i < c.length; i++) {
                // A zero average gives 0 instead of a division by zero. Closes 10, 11, 12 with n=6
                // give ma[2]=11 and a BIAS of (12-11)/11*100, about 9.09.
                r[i] = ma[i] == 0 ? 0 : (c[i] - ma[i]) / ma[i] * 100;
            }
            l = KlineSeries.list(r);
            lines.put(n, l);
        }
        return l;
    }

    public float getBIAS(int n, int index) {
        return KlineSeries.at(line(n), index);
    }

    public float getBIASTopValue(int n, int start, int end) {
        return KlineSeries.top(line(n), start, end);
    }

    public float getBIASBottomValue(int n, int start, int end) {
        return KlineSeries.bottom(line(n), start, end);
    }
}
