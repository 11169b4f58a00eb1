/*
 * Fills K, D and J bar by bar in one forward pass over the Indicator price arrays, because each
 * bar needs the K and D already written for the bar before it.
 */
package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.PriceItem;

import java.util.List;

/** KDJ(9, 3, 3): RSV over 9 bars, K and D smoothed by 1/3 from 50, J = 3K - 2D. */
public class KdjIndicator extends Indicator {
    protected double[] k, d, j;

    public KdjIndicator(List<PriceItem> records) {
        super(records);
    }

    @Override
    protected void compute() {
        k = new double[size];
        d = new double[size];
        j = new double[size];
        for (int i = 0; i < size; i++) {
            double hi = max(high, i, 9), lo = min(low, i, 9);
            // A flat window would divide by zero, so RSV takes the neutral 50.
            double rsv = hi == lo ? 50 : (close[i] - lo) / (hi - lo) * 100;
            k[i] = (2 * (i == 0 ? 50 : k[i - 1]) + rsv) / 3;
            d[i] = (2 * (i == 0 ? 50 : d[i - 1]) + k[i]) / 3;
            j[i] = 3 * k[i] - 2 * d[i];
        }
    }
}
