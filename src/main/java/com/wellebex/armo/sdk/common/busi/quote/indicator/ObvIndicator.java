package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.PriceItem;

import java.util.List;

/** On-balance volume: volume added on up bars, taken off on down bars; with its 30-bar average. */
public class ObvIndicator extends Indicator {
    protected double[] obv, maObv;

    public ObvIndicator(List<PriceItem> records) {
        super(records);
    }

    @Override
    protected void compute() {
        obv = new double[size];
        for (int i = 0; i < size; i++) {
            double prev = i == 0 ? 0 : obv[i - 1];
            double sign = i == 0 ? 0 : Math.signum(close[i] - close[i - 1]);
            obv[i] = prev + sign * volume[i];
        }
        maObv = ma(obv, 30);
    }
}
