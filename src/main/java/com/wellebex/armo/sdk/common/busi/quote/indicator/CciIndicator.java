/*
 * Computes CCI over the bars' typical prices; compute runs on every setData.
 */
package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.PriceItem;

import java.util.List;

/** CCI(14): (typical price - its average) / (0.015 * mean deviation). */
public class CciIndicator extends Indicator {
    protected double[] cci;

    public CciIndicator(List<PriceItem> records) {
        super(records);
    }

    @Override
    protected void compute() {
        double[] tp = new double[size];
        for (int i = 0; i < size; i++) tp[i] = (high[i] + low[i] + close[i]) / 3;
        double[] avg = ma(tp, 14);
        cci = new double[size];
        for (int i = 0; i < size; i++) {
            // The window holds up to 14 bars, matching the window of avg[i].
            int from = Math.max(0, i - 13);
            double dev = 0;
            for (int j = from; j <= i; j++) dev += Math.abs(tp[j] - avg[i]);
            // The mean deviation is taken around avg[i], and ratio gives 0 when it is 0. For
            // example, a gap of 3 over a mean deviation of 2 gives 3 / 0.03 = 100.
            cci[i] = ratio(tp[i] - avg[i], 0.015 * dev / (i - from + 1));
        }
    }
}
