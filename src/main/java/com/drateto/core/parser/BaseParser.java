package com.drateto.core.parser;

import com.drateto.core.util.FormatUtility;

/**
 * Formatting shared by the JSON parsers (futures, charts, more prices): the values there are
 * decimal text already, so prices only take the market's decimals.
 */
public class BaseParser {

    protected String formatPrice(String value, String market, String subtype) {
        return FormatUtility.formatCffPriceByMarketInfo(value, market, subtype);
    }

    protected String formatVolume(String value, String market, String subtype) {
        return FormatUtility.formatCffVolume(value, market, subtype);
    }

    protected String formatQuantity(String value) {
        return FormatUtility.formatCffVolume(value, null, null);
    }

    protected String formatOpenInterest(String value) {
        return formatQuantity(value);
    }

    /** Two decimals; empty or zero shows "一". */
    protected String formatDecimal(String value) {
        if (FormatUtility.formatStringToFloat(value) == 0) return "一";
        return FormatUtility.formatToSpecificDecimal(value, 2);
    }

    /** A difference keeps its sign: "+1.50", "-0.20". */
    protected String formatDiff(String value) {
        String d = formatDecimal(value);
        return !d.equals("一") && !d.startsWith("-") ? "+" + d : d;
    }
}
