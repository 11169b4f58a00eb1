/*
 * Computes true range and ATR; compute runs from the Indicator constructor through setData and
 * again on every setData.
 */
package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.PriceItem;

import java.util.List;

/** True range and its 14-bar average (ATR). */
public class AtrIndicator extends Indicator {
    protected double[] tr, atr;

    public AtrIndicator(List<PriceItem> records) {
        super(records);
    }

    @Override
    protected void compute() {
        tr = new double[size];
        for (int i = 0; i < size; i++) {
            // The first bar has no previous close, so it uses its own close.
            double prev = i == 0 ? close[0] : close[i - 1];
            tr[i] = Math.max(high[i] - low[i], Math.max(Math.abs(high[i] - prev), Math.abs(low[i] - prev)));
        }
        // For the first 13 bars, ma averages only the bars that exist.
        atr = ma(tr, 14);
    }
}
