/*
 * Computes two exponential averages of the closes on every setData.
 */
package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.PriceItem;

import java.util.List;

/** EXPMA: 12 and 50-bar exponential averages of the closes. */
public class EmaIndicator extends Indicator {
    protected double[] ema12, ema50;

    public EmaIndicator(List<PriceItem> records) {
        super(records);
    }

    @Override
    protected void compute() {
        // Seeded with the first close, with factor 2/13 here and 2/51 for the 50-bar average.
        ema12 = ema(close, 12);
        ema50 = ema(close, 50);
    }
}
