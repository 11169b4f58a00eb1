/*
 * Holds one quote for the "uk" market as strings. formatColumnValue rewrites openPrice, lastPrice,
 * averageValue and volume in place. Every other field, including the day and year highs and lows,
 * stays exactly as received.
 */
package com.drateto.core.bean;

import com.drateto.core.util.FormatUtility;

public class UKQuoteItem {
    public String CDR;
    public String GDR;
    public String amount;
    public String averageValue;
    public String closeBuyPrice;
    public String closeSellPrice;
    public String code;
    public String conversionBase;
    public String currency;
    public String datetime;
    public String highPriceDayAuto;
    public String highPriceDayNonAuto;
    public String highPriceTimeYearAuto;
    public String highPriceTimeYearNonAuto;
    public String highPriceYearAuto;
    public String highPriceYearNonAuto;
    public String lastPrice;
    public String listingDate;
    public String lowPriceDayAuto;
    public String lowPriceDayNonAuto;
    public String lowPriceTimeYearAuto;
    public String lowPriceTimeYearNonAuto;
    public String lowPriceYearAuto;
    public String lowPriceYearNonAuto;
    public String name;
    public String openPrice;
    public String premium;
    public String securitiesConversionBase;
    public String stockCode;
    public String stockName;
    public String subjectClosingReferencePrice;
    public String subtype;
    /**
     * Only subtype, not subtypes, is passed to the formatter.
     */
    public String subtypes;
    public String transactionNumber;
    public String volume;

    /** Prices and volume in the London market's scale. */
    public void formatColumnValue() {
        // subtype must be set before this call because it picks the scale together with the fixed
        // "uk" key. The raw values are overwritten, so a second call reformats strings that are
        // already formatted.
        openPrice = FormatUtility.formatPrice(openPrice, "uk", subtype);
        lastPrice = FormatUtility.formatPrice(lastPrice, "uk", subtype);
        averageValue = FormatUtility.formatPrice(averageValue, "uk", subtype);
        volume = FormatUtility.formatVolumeRowData(volume, "uk", subtype);
    }
}
