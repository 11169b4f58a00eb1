/*
 * Computes BR over the bars; compute runs on every setData.
 */
package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.PriceItem;

import java.util.List;

/** BR(26): sum of (high - previous close) over sum of (previous close - low), in percent. */
public class BrIndicator extends Indicator {
    protected double[] br;

    public BrIndicator(List<PriceItem> records) {
        super(records);
    }

    @Override
    protected void compute() {
        double[] up = new double[size], down = new double[size];
        // Bar 0 keeps up and down at 0, as it has no previous close.
        for (int i = 1; i < size; i++) {
            up[i] = Math.max(0, high[i] - close[i - 1]);
            down[i] = Math.max(0, close[i - 1] - low[i]);
        }
        br = new double[size];
        // Each sum covers up to 26 bars ending at i, and ratio gives 0 when the down sum is 0. For
        // example, 30 / 20 gives 150.
        for (int i = 0; i < size; i++) br[i] = ratio(sum(up, i, 26), sum(down, i, 26)) * 100;
    }
}
