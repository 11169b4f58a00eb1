package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.PriceItem;

import java.util.List;

/** VR(26): volume of up bars (plus half the flat ones) over volume of down bars (plus half the flat), in percent. */
public class VrIndicator extends Indicator {
    protected double[] vr;

    public VrIndicator(List<PriceItem> records) {
        super(records);
    }

    @Override
    protected void compute() {
        double[] up = new double[size], down = new double[size];
        for (int i = 1; i < size; i++) {
            double diff = close[i] - close[i - 1];
            up[i] = diff > 0 ? volume[i] : diff == 0 ? volume[i] / 2 : 0;
            down[i] = diff < 0 ? volume[i] : diff == 0 ? volume[i] / 2 : 0;
        }
        vr = new double[size];
        for (int i = 0; i < size; i++) vr[i] = ratio(sum(up, i, 26), sum(down, i, 26)) * 100;
    }
}
