package com.syteria.utils;

import android.text.TextUtils;

/**
 * Null-safe conversions of the server's text values: a blank or unreadable value gives the default.
 */
public class NumberUtils {

    public static String getOrDefault(String s, String def) {
        return TextUtils.isEmpty(s) ? def : s;
    }

    public static String valueOrDefault(String s, String def) {
        return getOrDefault(s, def);
    }

    public static int valueOrDefault(String s, int def) {
        return parseInt(s, def);
    }

    public static float valueOrDefault(String s, float def) {
        return parseFloat(s, def);
    }

    /** The text itself, or the default written as text when the text is blank. */
    public static String formatOrDefault(String s, Object def) {
        return TextUtils.isEmpty(s) ? String.valueOf(def) : s;
    }

    public static String toStringOrDefault(int value, String def) {
        return value <= 0 ? def : String.valueOf(value);
    }

    public static Double parseDouble(String s, double def) {
        try {
            return Double.valueOf(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static Double toDouble(String s, double def) {
        return parseDouble(s, def);
    }

    public static Double toDouble(double value, double def) {
        return Double.isNaN(value) ? def : value;
    }

    public static float parseFloat(String s, float def) {
        return parseDouble(s, def).floatValue();
    }

    public static float toFloat(String s, float def) {
        return parseFloat(s, def);
    }

    public static float toFloat(Double d, float def) {
        return d == null || d.isNaN() ? def : d.floatValue();
    }

    public static int parseInt(String s, int def) {
        Double d = parseDouble(s, Double.NaN);
        return d.isNaN() ? def : d.intValue();
    }

    public static int toInt(String s, int def) {
        return parseInt(s, def);
    }

    public static int toInt(Integer i, int def) {
        return i == null ? def : i;
    }

    /** Rounds to the nearest multiple of 10^digits (digits 0 = nearest integer). */
    public static int roundToInt(double value, int digits) {
        double unit = Math.pow(10, digits);
        return (int) (Math.round(value / unit) * unit);
    }
}
