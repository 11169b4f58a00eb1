package com.drateto.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/** Helpers of futures / exchange codes ("IF2601.cff") and their times. */
public class DateUtility {

    /** The market of a code, or of a code list ("a.cff,b.cff"): its last suffix. */
    public static String getMarket(String code) {
        if (code == null) return "";
        return code.contains(".") ? code.substring(code.lastIndexOf('.') + 1) : code;
    }

    public static String getMarketInfo(String codeOrMarket) {
        return getMarket(codeOrMarket);
    }

    public static String normalizeDate(String code) {
        return getMarket(code);
    }

    public static String parseCodeList(String codeList) {
        return getMarket(codeList);
    }

    public static String formatDate(String code) {
        return getMarket(code);
    }

    /** The code without its market suffix. */
    public static String convertCode(String code) {
        return code != null && code.contains(".") ? code.substring(0, code.lastIndexOf('.')) : code;
    }

    /** Seconds or milliseconds since the epoch as pattern text (China time); other text is returned as it is. */
    public static String formatDateTime(String value, String pattern) {
        try {
            long t = Long.parseLong(value);
            if (value.length() <= 10) t *= 1000;
            else if (value.length() > 13) return value;
            SimpleDateFormat f = new SimpleDateFormat(pattern);
            f.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            return f.format(new Date(t));
        } catch (NumberFormatException e) {
            return value;
        }
    }
}
