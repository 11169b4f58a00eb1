/*
 * Compares date strings whose first eight characters are yyyyMMdd. The month and year checks
 * compare text prefixes without parsing. The week check parses both dates and compares the Monday
 * of each one's week.
 */
package com.drateto.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Compares two yyyyMMdd dates by week, month and year. */
public class DateUtils {

    /**
     * Null text, text shorter than eight characters or unparsable text gives null. The default
     * lenient parse rolls 20240230 to March 1.
     */
    private static Calendar parse(String d) {
        try {
            Calendar c = Calendar.getInstance();
            // With Monday-first weeks, setting DAY_OF_WEEK to MONDAY moves a date back to its own
            // week's Monday, not forward to the next one.
            c.setFirstDayOfWeek(Calendar.MONDAY);
            c.setTime(new SimpleDateFormat("yyyyMMdd").parse(d.substring(0, 8)));
            return c;
        } catch (ParseException | RuntimeException e) {
            return null;
        }
    }

    public static boolean isSameWeek(String d1, String d2) {
        Calendar a = parse(d1), b = parse(d2);
        if (a == null || b == null) return false;
        a.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        b.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // For example, 20241231 and 20250101 both move to Monday 2024-12-30, so the year and day
        // of year match across the change of year.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameMonth(String d1, String d2) {
        // Only the yyyyMM prefixes are compared as text, and no date check is made; null or short
        // input gives false.
        return d1 != null && d2 != null && d1.length() >= 6 && d2.length() >= 6 && d1.substring(0, 6).equals(d2.substring(0, 6));
    }

    public static boolean isSameYear(String d1, String d2) {
        return d1 != null && d2 != null && d1.length() >= 4 && d2.length() >= 4 && d1.substring(0, 4).equals(d2.substring(0, 4));
    }
}
