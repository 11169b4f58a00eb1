/*
 * Splits close moves into gains and absolute moves and smooths both with weight 1/period for 6, 12
 * and 24 bars. It then rates gain over move in percent, one series per period.
 */
package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.PriceItem;

import java.util.List;

/** RSI over 6, 12 and 24 bars (Wilder smoothing of gains and losses). */
public class RsiIndicator extends Indicator {
    private static final int[] PERIODS = {6, 12, 24};
    protected double[][] rsi;

    public RsiIndicator(List<PriceItem> records) {
        super(records);
    }

    @Override
    protected void compute() {
        double[] up = new double[size], all = new double[size];
        for (int i = 1; i < size; i++) {
            double diff = close[i] - close[i - 1];
            up[i] = Math.max(diff, 0);
            // The absolute move is gain plus loss, so up over all is gain/(gain+loss); a gain of 2
            // in a move of 5 is 40 percent.
            all[i] = Math.abs(diff);
        }
        rsi = new double[PERIODS.length][];
        for (int p = 0; p < PERIODS.length; p++) {
            double[] u = smooth(up, 1.0 / PERIODS[p]), a = smooth(all, 1.0 / PERIODS[p]);
            rsi[p] = new double[size];
            for (int i = 0; i < size; i++) rsi[p][i] = ratio(u[i], a[i]) * 100;
        }
    }
}
