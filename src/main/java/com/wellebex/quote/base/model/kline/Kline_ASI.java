/*
 * Builds the ASI line and its moving average from a list of bars and keeps both as lists that the
 * getters read by bar index. setKlineData does all the work in one pass: it derives SI for each
 * bar from that bar and the one before it, sums SI over a trailing 26-bar window, then averages
 * the result over 10 bars, all through KlineSeries. Index getters return 0 outside the data, and
 * the range getters pass the stored list to the top and bottom search.
 */
package com.wellebex.quote.base.model.kline;

import com.wellebex.quote.base.model.StockDataModel;

import java.util.List;

/**
 * Accumulation swing index: SI per bar from today's and yesterday's open/high/low/close, ASI = sum
 * of SI over the last 26 bars, MASI = MA(ASI, 10).
 */
public class Kline_ASI {
    private static final int SUM_PERIOD = 26;
    private static final int MA_PERIOD = 10;
    private List<Float> asiList;
    private List<Float> asimaList;

    public Kline_ASI(List<StockDataModel> klineData) {
        setKlineData(klineData);
    }

    public void setKlineData(List<StockDataModel> klineData) {
        // A null list keeps whatever lines an earlier call built; if there were none, the index
        // getters return 0.
        if (klineData == null) {
            return;
        }
        int size = klineData.size();
        float[] si = new float[size];
        // The loop starts at 1 because each SI needs the previous bar, so si[0] stays 0.
        for (int i = 1; i < size; i++) {
            StockDataModel d = klineData.get(i);
            StockDataModel p = klineData.get(i - 1);
            float lc = p.getClosePrice();
            float aa = Math.abs(d.getMaxPrice() - lc);
            float bb = Math.abs(d.getMinPrice() - lc);
            float cc = Math.abs(d.getMaxPrice() - p.getMinPrice());
            float dd = Math.abs(lc - p.getOpenPrice());
            // The largest of aa, bb and cc picks the formula, and ties fall through to the cc
            // branch. For example, aa=2, bb=1, cc=1.5, dd=0.4 gives r = 2 + 0.5 + 0.1 = 2.6.
            float r = aa > bb && aa > cc ? aa + bb / 2 + dd / 4 : bb > cc && bb > aa ? bb + aa / 2 + dd / 4 : cc + dd / 4;
            float x = d.getClosePrice() - lc + (d.getClosePrice() - d.getOpenPrice()) / 2f + lc - p.getOpenPrice();
            // A bar whose range terms are all zero gives r=0; setting SI to 0 here avoids a
            // division by zero.
            si[i] = r == 0 ? 0 : 16 * x / r * Math.max(aa, bb);
        }
        // Each window sums only the bars present. Index 2 is si[0]+si[1]+si[2], and index 26 is
        // the first window that drops si[0].
        float[] asi = KlineSeries.sum(si, SUM_PERIOD);
        asiList = KlineSeries.list(asi);
        asimaList = KlineSeries.list(KlineSeries.ma(asi, MA_PERIOD));
    }

    public float getASIData(int index) {
        return KlineSeries.at(asiList, index);
    }

    public float getASIMAData(int index) {
        return KlineSeries.at(asimaList, index);
    }

    public float getASITopValue(int start, int end) {
        return KlineSeries.top(asiList, start, end);
    }

    public float getASIBottomValue(int start, int end) {
        return KlineSeries.bottom(asiList, start, end);
    }

    public float getASIMATopValue(int start, int end) {
        return KlineSeries.top(asimaList, start, end);
    }

    public float getASIMABottomValue(int start, int end) {
        return KlineSeries.bottom(asimaList, start, end);
    }
}
