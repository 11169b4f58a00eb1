/*
 * One ex-rights event, every value held as a string; PriceAdjuster reads a null or empty amount or
 * proportion as zero.
 */
package com.drateto.core.parser;

public class FQItem {
    public String allotmentPrice;
    public String allotmentProportion;
    public String bonusAmount;
    public String bonusProportion;
    public String dateTime;
    public String increaseProportion;
}
