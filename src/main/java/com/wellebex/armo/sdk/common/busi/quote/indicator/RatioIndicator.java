package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.PriceItem;

import java.util.List;

/**
 * AR: over each period set with setPeriods, the sum of (high - open) over the sum of (open - low), in
 * percent; one series per period.
 */
public class RatioIndicator extends Indicator {
    private static int[] periods = {26};
    protected double[][] ar;

    public RatioIndicator(List<PriceItem> records) {
        super(records);
    }

    public static void setPeriods(int[] values) {
        periods = values;
    }

    @Override
    protected void compute() {
        double[] up = new double[size], down = new double[size];
        for (int i = 0; i < size; i++) {
            up[i] = high[i] - open[i];
            down[i] = open[i] - low[i];
        }
        ar = new double[periods.length][size];
        for (int p = 0; p < periods.length; p++)
            for (int i = 0; i < size; i++) ar[p][i] = ratio(sum(up, i, periods[p]), sum(down, i, periods[p])) * 100;
    }
}
