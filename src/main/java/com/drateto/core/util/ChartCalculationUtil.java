package com.drateto.core.util;

import com.drateto.core.OHLCItem;

import java.util.List;

/** Ranges of a chart for its scales. */
public class ChartCalculationUtil {

    /**
     * [max close, min close, largest distance of a close from the reference, max volume]; the
     * close range is made symmetric around the reference price, so it sits in the middle.
     */
    public static float[] caculateMaxMin(List<OHLCItem> items, float reference) {
        float max = reference, min = reference, maxVolume = 0;
        if (items != null) {
            for (OHLCItem item : items) {
                float c = FormatUtility.formatStringToFloat(item.closePrice);
                if (c != 0) {
                    max = Math.max(max, c);
                    min = min == 0 ? c : Math.min(min, c);
                }
                maxVolume = Math.max(maxVolume, FormatUtility.formatStringToFloat(item.tradeVolume));
            }
        }
        float distance = Math.max(max - reference, reference - min);
        if (reference != 0) {
            max = reference + distance;
            min = reference - distance;
        }
        return new float[]{max, min, distance, maxVolume};
    }
}
