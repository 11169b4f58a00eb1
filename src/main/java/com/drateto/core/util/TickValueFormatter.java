package com.drateto.core.util;

/** The count column of a tick row: a whole number, "一" when empty or zero. */
public class TickValueFormatter {
    public static String format(String value) {
        long n = FormatUtility.formatStringToLong(value);
        return n == 0 ? "一" : Long.toString(n);
    }
}
