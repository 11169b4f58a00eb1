/*
 * Computes DMI. Per-bar true range and directional moves feed 14-bar sums to give +DI and -DI,
 * their spread gives DX, a 6-bar average of DX gives ADX, and ADXR pairs each ADX with an earlier
 * one.
 */
package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.PriceItem;

import java.util.List;

/** DMI(14, 6): +DI and -DI from the directional moves over the true range, ADX and ADXR. */
public class DmiIndicator extends Indicator {
    protected double[] pdi, mdi, adx, adxr;

    public DmiIndicator(List<PriceItem> records) {
        super(records);
    }

    @Override
    protected void compute() {
        double[] tr = new double[size], pdm = new double[size], mdm = new double[size];
        // Bar 0 stays at 0 in all three arrays, as it has no previous bar.
        for (int i = 1; i < size; i++) {
            tr[i] = Math.max(high[i] - low[i], Math.max(Math.abs(high[i] - close[i - 1]), Math.abs(low[i] - close[i - 1])));
            double up = high[i] - high[i - 1], down = low[i - 1] - low[i];
            // Only the larger move counts, and only when it is positive, so a tie leaves both at
            // 0. For example, up 2 and down 1 give pdm 2 and mdm 0.
            pdm[i] = up > 0 && up > down ? up : 0;
            mdm[i] = down > 0 && down > up ? down : 0;
        }
        pdi = new double[size];
        mdi = new double[size];
        double[] dx = new double[size];
        for (int i = 0; i < size; i++) {
            // These are plain sums over up to 14 bars, not smoothed values.
            double t = sum(tr, i, 14);
            pdi[i] = ratio(sum(pdm, i, 14), t) * 100;
            mdi[i] = ratio(sum(mdm, i, 14), t) * 100;
            // DX is 0 when both DI values are 0.
            dx[i] = ratio(Math.abs(pdi[i] - mdi[i]), pdi[i] + mdi[i]) * 100;
        }
        adx = ma(dx, 6);
        adxr = new double[size];
        // Averages ADX with its value 6 bars back; the first 6 bars use bar 0 instead.
        for (int i = 0; i < size; i++) adxr[i] = (adx[i] + adx[Math.max(0, i - 6)]) / 2;
    }
}
