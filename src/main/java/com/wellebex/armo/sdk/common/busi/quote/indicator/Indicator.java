package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.PriceItem;

import java.util.List;

/**
 * Base of the K-line technical indicators: keeps the bars' open / high / low / close / volume (raw
 * price units) and recomputes the indicator series whenever new bars are set.
 */
public abstract class Indicator {
    protected double[] open, high, low, close, volume;
    protected int size;

    protected Indicator(List<PriceItem> records) {
        setData(records);
    }

    public void setData(List<PriceItem> records) {
        size = records == null ? 0 : records.size();
        open = new double[size];
        high = new double[size];
        low = new double[size];
        close = new double[size];
        volume = new double[size];
        for (int i = 0; i < size; i++) {
            PriceItem p = records.get(i);
            open[i] = p.getOpenPrice();
            high[i] = p.getHighPrice();
            low[i] = p.getLowPrice();
            close[i] = p.getClosePrice();
            volume[i] = p.getVolume();
        }
        compute();
    }

    protected abstract void compute();

    /** Simple moving average over n values ending at each index (the first n-1 average what there is). */
    protected static double[] ma(double[] v, int n) {
        double[] r = new double[v.length];
        double sum = 0;
        for (int i = 0; i < v.length; i++) {
            sum += v[i] - (i >= n ? v[i - n] : 0);
            r[i] = sum / Math.min(i + 1, n);
        }
        return r;
    }

    /** Exponential moving average, factor 2 / (n + 1), seeded with the first value. */
    protected static double[] ema(double[] v, int n) {
        return smooth(v, 2.0 / (n + 1));
    }

    /** Weighted smoothing: r[i] = a * v[i] + (1 - a) * r[i - 1]. */
    protected static double[] smooth(double[] v, double a) {
        double[] r = new double[v.length];
        for (int i = 0; i < v.length; i++) {
            r[i] = i == 0 ? v[0] : a * v[i] + (1 - a) * r[i - 1];
        }
        return r;
    }

    protected static double max(double[] v, int end, int n) {
        double m = v[end];
        for (int i = Math.max(0, end - n + 1); i <= end; i++) m = Math.max(m, v[i]);
        return m;
    }

    protected static double min(double[] v, int end, int n) {
        double m = v[end];
        for (int i = Math.max(0, end - n + 1); i <= end; i++) m = Math.min(m, v[i]);
        return m;
    }

    protected static double sum(double[] v, int end, int n) {
        double s = 0;
        for (int i = Math.max(0, end - n + 1); i <= end; i++) s += v[i];
        return s;
    }

    protected static double ratio(double a, double b) {
        return b == 0 ? 0 : a / b;
    }
}
