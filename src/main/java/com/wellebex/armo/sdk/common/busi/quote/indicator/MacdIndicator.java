/*
 * Scales the closes by priceUnit. DIF is the 12-bar EMA minus the 26-bar EMA, DEA is a 9-bar EMA
 * of DIF, and macd is twice their gap. The constructor and setPriceUnit both call compute, so the
 * arrays follow the latest unit.
 */
package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.PriceItem;

import java.util.List;

/** MACD(12, 26, 9) of the closes, in yuan (closes divided by the price unit): DIF, DEA and 2 * (DIF - DEA). */
public class MacdIndicator extends Indicator {
    private float priceUnit = 1000;
    protected double[] dif, dea, macd;

    public MacdIndicator(List<PriceItem> records) {
        super(records);
        compute();
    }

    public void setPriceUnit(float unit) {
        priceUnit = unit;
        compute();
    }

    @Override
    protected void compute() {
        double[] c = new double[size];
        // A unit of 0 is read as 1; close 12340 at unit 1000 gives 12.34.
        for (int i = 0; i < size; i++) c[i] = close[i] / (priceUnit == 0 ? 1 : priceUnit);
        double[] e12 = ema(c, 12), e26 = ema(c, 26);
        dif = new double[size];
        for (int i = 0; i < size; i++) dif[i] = e12[i] - e26[i];
        dea = ema(dif, 9);
        macd = new double[size];
        for (int i = 0; i < size; i++) macd[i] = 2 * (dif[i] - dea[i]);
    }
}
