package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.PriceItem;

import java.util.Arrays;
import java.util.List;

/** TRIX(12, 9): rate of change (percent) of the triple 12-bar EMA of the closes, and its 9-bar average. */
public class TrixIndicator extends Indicator {
    protected double[] trix, maTrix;

    public TrixIndicator(List<PriceItem> records) {
        super(records);
    }

    @Override
    protected void compute() {
        double[] tr = ema(ema(ema(close, 12), 12), 12);
        trix = new double[size];
        for (int i = 1; i < size; i++) trix[i] = ratio(tr[i] - tr[i - 1], tr[i - 1]) * 100;
        maTrix = ma(trix, 9);
    }

    @Override
    public String toString() {
        return "TRIX " + Arrays.toString(trix) + " MATRIX " + Arrays.toString(maTrix);
    }
}
