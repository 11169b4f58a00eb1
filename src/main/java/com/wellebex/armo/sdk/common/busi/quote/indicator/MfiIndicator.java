/*
 * Sorts each bar's typical price times volume into up flow or down flow against the bar before,
 * then rates the 14-bar sums of the two sides.
 */
package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.PriceItem;

import java.util.List;

/** MFI(14): money-flow index from the typical price times volume. */
public class MfiIndicator extends Indicator {
    protected double[] mfi;

    public MfiIndicator(List<PriceItem> records) {
        super(records);
    }

    @Override
    protected void compute() {
        double[] pos = new double[size], neg = new double[size];
        for (int i = 1; i < size; i++) {
            double tp = (high[i] + low[i] + close[i]) / 3, prev = (high[i - 1] + low[i - 1] + close[i - 1]) / 3;
            // An unchanged typical price adds to neither side, and bar 0 never gets any flow.
            if (tp > prev) pos[i] = tp * volume[i];
            else if (tp < prev) neg[i] = tp * volume[i];
        }
        mfi = new double[size];
        for (int i = 0; i < size; i++) {
            double p = sum(pos, i, 14), n = sum(neg, i, 14);
            // No down flow gives 100; p 300 and n 100 give 100 - 100/4 = 75.
            mfi[i] = n == 0 ? 100 : 100 - 100 / (1 + p / n);
        }
    }
}
