/*
 * Computes the volume ratio VR into one list for the index and range getters. It splits each bar's
 * volume into a rising share and a falling share, sums both over the trailing window, and divides
 * the rising sum by the falling sum. The period is static and shared.
 */
package com.wellebex.quote.base.model.kline;

import com.wellebex.quote.base.model.StockDataModel;

import java.util.List;

/**
 * VR(n) = (volume of rising bars + half of flat bars) / (volume of falling bars + half of flat
 * bars) over the last n bars * 100.
 */
public class Kline_VR {
    private static int[] PARAM_VALUE = {26};
    private List<Float> vrList;

    public Kline_VR(List<StockDataModel> klineData) {
        setKlineData(klineData);
    }

    public static void setParam(int[] param) {
        if (param != null && param.length >= 1) {
            PARAM_VALUE = param;
        }
    }

    public void setKlineData(List<StockDataModel> klineData) {
        if (klineData == null) {
            return;
        }
        float[] c = KlineSeries.close(klineData);
        float[] v = KlineSeries.volume(klineData);
        float[] up = new float[c.length];
        float[] down = new float[c.length];
        for (int i = 0; i < c.length; i++) {
            // Bar 0 has no previous close, so it is treated as flat and split in half.
            float d = i == 0 ? 0 : c[i] - c[i - 1];
            // A flat bar adds half its volume to each side. Volumes 100 (flat) then 200 (up) give
            // sums of 250 and 50.
            up[i] = d > 0 ? v[i] : d == 0 ? v[i] / 2 : 0;
            down[i] = d < 0 ? v[i] : d == 0 ? v[i] / 2 : 0;
        }
        int n = Math.max(1, PARAM_VALUE[0]);
        float[] su = KlineSeries.sum(up, n);
        float[] sd = KlineSeries.sum(down, n);
        float[] vr = new float[c.length];
        for (int i = 0; i < c.length; i++) {
            // No falling or flat volume gives 0. The example above gives 250/50*100 = 500.
            vr[i] = sd[i] == 0 ? 0 : su[i] / sd[i] * 100;
        }
        vrList = KlineSeries.list(vr);
    }

    public float getVRData(int index) {
        return KlineSeries.at(vrList, index);
    }

    public float getVRTopValue(int start, int end) {
        return KlineSeries.top(vrList, start, end);
    }

    public float getVRBottomValue(int start, int end) {
        return KlineSeries.bottom(vrList, start, end);
    }
}
