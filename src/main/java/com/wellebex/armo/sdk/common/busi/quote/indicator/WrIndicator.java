/*
 * Computes %R for 10 and 6 bars through one helper, each a separate pass over the price arrays.
 */
package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.PriceItem;

import java.util.List;

/** Williams %R over 10 and 6 bars. */
public class WrIndicator extends Indicator {
    protected double[] wr10, wr6;

    public WrIndicator(List<PriceItem> records) {
        super(records);
    }

    private double[] wr(int n) {
        double[] r = new double[size];
        for (int i = 0; i < size; i++) {
            double hi = max(high, i, n), lo = min(low, i, n);
            // Close 11 in a 10-12 range gives 50; a close at the high gives 0.
            r[i] = ratio(hi - close[i], hi - lo) * 100;
        }
        return r;
    }

    @Override
    protected void compute() {
        wr10 = wr(10);
        wr6 = wr(6);
    }
}
