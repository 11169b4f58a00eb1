package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.PriceItem;

import java.util.List;

/** PSY(12): share of up bars among the last 12, in percent, with its 6-bar average. */
public class PsyIndicator extends Indicator {
    protected double[] psy, maPsy;

    public PsyIndicator(List<PriceItem> records) {
        super(records);
    }

    @Override
    protected void compute() {
        double[] up = new double[size];
        for (int i = 1; i < size; i++) up[i] = close[i] > close[i - 1] ? 1 : 0;
        psy = new double[size];
        for (int i = 0; i < size; i++) psy[i] = sum(up, i, 12) / 12 * 100;
        maPsy = ma(psy, 6);
    }
}
