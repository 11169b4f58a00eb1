package com.wellebex.common.utils;

public class StringUtil {

    /** Null or of length zero. */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
