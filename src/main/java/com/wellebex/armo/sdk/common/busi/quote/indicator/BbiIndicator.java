package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.PriceItem;

import java.util.List;

/** BBI: mean of the 3, 6, 12 and 24-bar close averages, in yuan (divided by the price unit). */
public class BbiIndicator extends Indicator {
    private float priceUnit = 1000;
    protected double[] bbi;

    public BbiIndicator(List<PriceItem> records) {
        super(records);
        compute();
    }

    public void setPriceUnit(float unit) {
        priceUnit = unit;
        compute();
    }

    @Override
    protected void compute() {
        double[] a = ma(close, 3), b = ma(close, 6), c = ma(close, 12), d = ma(close, 24);
        bbi = new double[size];
        for (int i = 0; i < size; i++) bbi[i] = (a[i] + b[i] + c[i] + d[i]) / 4 / (priceUnit == 0 ? 1 : priceUnit);
    }
}
