/*
 * Computes the Bollinger middle line and bands, recomputed by Indicator on every setData.
 */
package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.PriceItem;

import java.util.List;

/** BOLL(20, 2): 20-bar close average and the bands two standard deviations above and below. */
public class BollIndicator extends Indicator {
    protected double[] mid, upper, lower;

    public BollIndicator(List<PriceItem> records) {
        super(records);
    }

    @Override
    protected void compute() {
        mid = ma(close, 20);
        upper = new double[size];
        lower = new double[size];
        for (int i = 0; i < size; i++) {
            // The window holds up to 20 bars ending at i, the same window ma uses for mid[i].
            int from = Math.max(0, i - 19);
            double var = 0;
            for (int j = from; j <= i; j++) var += (close[j] - mid[i]) * (close[j] - mid[i]);
            // This is the population deviation around mid[i]; at i = 4 it divides by 5.
            double sd = Math.sqrt(var / (i - from + 1));
            upper[i] = mid[i] + 2 * sd;
            lower[i] = mid[i] - 2 * sd;
        }
    }
}
