/*
 * Holds paired A and H quotes as strings and fills changeRateA and changeRateH from each side's
 * last price and previous close.
 */
package com.drateto.core.bean;

import com.drateto.core.util.FormatUtility;

public class AHQuoteItem {
    public String codeA;
    public String codeH;
    public String datetimeA;
    public String datetimeH;
    public String lastPriceA;
    public String lastPriceH;
    public String name;
    public String preClosePriceA;
    public String preClosePriceH;
    public String premiumAH;
    public String changeRateA;
    public String changeRateH;

    /** Change rates of the A and H shares against their previous closes, in percent. */
    public void initChangeRate() {
        changeRateA = rate(lastPriceA, preClosePriceA);
        changeRateH = rate(lastPriceH, preClosePriceH);
    }

    /**
     * Parses both inputs, and a zero on either side gives the fixed placeholder string instead of
     * a number. Example: last 10.5 and previous 10 give (10.5 - 10) / 10 * 100 = 5.0, whose string
     * goes to formatSuffixLen with length 2.
     */
    private static String rate(String last, String pre) {
        double p = FormatUtility.formatStringToDouble(pre);
        if (p == 0 || FormatUtility.formatStringToDouble(last) == 0) return "一";
        return FormatUtility.formatSuffixLen(Double.toString((FormatUtility.formatStringToDouble(last) - p) / p * 100), 2);
    }
}
