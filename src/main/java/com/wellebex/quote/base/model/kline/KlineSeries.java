package com.wellebex.quote.base.model.kline;

import com.wellebex.quote.base.model.StockDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Series arithmetic shared by the indicators (MA, EMA, SMA, sums over the last n bars). The first
 * bars of a window use the bars available so far.
 */
final class KlineSeries {
    private KlineSeries() {
    }

    static float[] close(List<StockDataModel> data) {
        float[] r = new float[data.size()];
        for (int i = 0; i < r.length; i++) {
            r[i] = data.get(i).getClosePrice();
        }
        return r;
    }

    static float[] volume(List<StockDataModel> data) {
        float[] r = new float[data.size()];
        for (int i = 0; i < r.length; i++) {
            r[i] = data.get(i).getTotal();
        }
        return r;
    }

    /** Simple moving average over the last n values (fewer at the start). */
    static float[] ma(float[] x, int n) {
        float[] r = new float[x.length];
        double sum = 0;
        n = Math.max(1, n);
        for (int i = 0; i < x.length; i++) {
            sum += x[i];
            if (i >= n) {
                sum -= x[i - n];
            }
            r[i] = (float) (sum / Math.min(i + 1, n));
        }
        return r;
    }

    /** Exponential average, weight 2 / (n + 1), seeded with the first value. */
    static float[] ema(float[] x, int n) {
        return sma(x, n + 1, 2);
    }

    /** SMA(x, n, m): y = (m * x + (n - m) * y') / n, seeded with the first value. */
    static float[] sma(float[] x, int n, int m) {
        float[] r = new float[x.length];
        for (int i = 0; i < x.length; i++) {
            r[i] = i == 0 ? x[0] : (m * x[i] + (n - m) * r[i - 1]) / n;
        }
        return r;
    }

    static float[] sum(float[] x, int n) {
        float[] r = new float[x.length];
        double s = 0;
        for (int i = 0; i < x.length; i++) {
            s += x[i];
            if (i >= n) {
                s -= x[i - n];
            }
            r[i] = (float) s;
        }
        return r;
    }

    static List<Float> list(float[] x) {
        List<Float> r = new ArrayList<Float>(x.length);
        for (float v : x) {
            r.add(v);
        }
        return r;
    }

    static float at(List<Float> list, int index) {
        return list == null || index < 0 || index >= list.size() ? 0f : list.get(index);
    }

    static float top(List<Float> list, int start, int end) {
        Float v = com.wellebex.quote.base.utils.QuoteTool.getTopValue(list, start, end);
        return v == null ? 0f : v;
    }

    static float bottom(List<Float> list, int start, int end) {
        Float v = com.wellebex.quote.base.utils.QuoteTool.getBottomValue(list, start, end);
        return v == null ? 0f : v;
    }
}
