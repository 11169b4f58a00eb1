package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.PriceItem;

import java.util.List;

/** DMA(10, 50, 10): difference of the 10 and 50-bar close averages, and its 10-bar average (AMA). */
public class DmaIndicator extends Indicator {
    protected double[] dma, ama;

    public DmaIndicator(List<PriceItem> records) {
        super(records);
    }

    @Override
    protected void compute() {
        double[] s = ma(close, 10), l = ma(close, 50);
        dma = new double[size];
        for (int i = 0; i < size; i++) dma[i] = s[i] - l[i];
        ama = ma(dma, 10);
    }
}
