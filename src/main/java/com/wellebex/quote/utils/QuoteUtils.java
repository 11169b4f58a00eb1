package com.wellebex.quote.utils;

import java.text.DecimalFormat;

/**
 * Text helpers of the quote charts.
 */
public class QuoteUtils {

    /**
     * Change of price against base in percent, two decimals with its sign: 10.5 against 10 gives
     * "+5.00%". A zero base gives "0.00%".
     */
    public static String formatChangePercent(float price, float base) {
        if (base == 0) {
            return "0.00%";
        }
        float percent = (price - base) / base * 100;
        return (percent > 0 ? "+" : "") + new DecimalFormat("0.00").format(percent) + "%";
    }
}
