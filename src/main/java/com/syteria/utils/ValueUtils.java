package com.syteria.utils;

public class ValueUtils {
    /** The value as text, or the default for null. */
    public static String valueOrDefault(Object value, String def) {
        return value == null ? def : String.valueOf(value);
    }
}
