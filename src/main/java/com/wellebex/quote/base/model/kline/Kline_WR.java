/*
 * Computes Williams %R for each period from the highs, lows and closes and caches each line in a
 * map keyed by period. setKlineData clears the map and builds the two configured periods. A getter
 * asking for any other period builds and caches that line on demand until the next data set.
 * Periods are a static array shared by all instances.
 */
package com.wellebex.quote.base.model.kline;

import com.wellebex.quote.base.model.StockDataModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Williams %R(n) = (HHV(H, n) - C) / (HHV(H, n) - LLV(L, n)) * 100, one line per period n.
 */
public class Kline_WR {
    private static int[] PARAM_VALUE = {10, 6};
    private List<StockDataModel> klineData;
    private final Map<Integer, List<Float>> lines = new HashMap<Integer, List<Float>>();

    public Kline_WR(List<StockDataModel> klineData) {
        setKlineData(klineData);
    }

    public static void setParam(int[] param) {
        if (param != null && param.length >= 2) {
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

    private List<Float> line(int n) {
        List<Float> l = lines.get(n);
        if (l == null && klineData != null) {
            int size = klineData.size();
            float[] r = new float[size];
            for (int i = 0; i < size; i++) {
                float hh = klineData.get(i).getMaxPrice();
                float ll = klineData.get(i).getMinPrice();
                // hh and ll already start from bar i, so the loop only adds the earlier bars of
                // the window.
                for (int j = Math.max(0, i - Math.max(1, n) + 1); j < i; j++) {
                    hh = Math.max(hh, klineData.get(j).getMaxPrice());
                    ll = Math.min(ll, klineData.get(j).getMinPrice());
                }
                // A flat window gives 0. With a window high of 12, a low of 8 and a close of 11,
                // the result is (12-11)/4*100 = 25.
                r[i] = hh == ll ? 0 : (hh - klineData.get(i).getClosePrice()) / (hh - ll) * 100;
            }
            l = KlineSeries.list(r);
            lines.put(n, l);
        }
        return l;
    }

    public float getWR(int n, int index) {
        return KlineSeries.at(line(n), index);
    }

    /**
     * The period comes last here, unlike getWR, which takes the period first.
     */
    public float getWRTopValue(int start, int end, int n) {
        return KlineSeries.top(line(n), start, end);
    }

    public float getWrBottomValue(int start, int end, int n) {
        return KlineSeries.bottom(line(n), start, end);
    }
}
