package com.wellebex.gmubase.utils;

/** Small helpers of the framework. */
public class BaseTool {

    /**
     * Compares dotted version strings part by part as numbers ("1.10" is newer than "1.9").
     * Returns 1 when v1 is newer, -1 when older, 0 when equal.
     */
    public static int compareVersion(String v1, String v2) {
        String[] a = v1 == null ? new String[0] : v1.split("\\.");
        String[] b = v2 == null ? new String[0] : v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? number(a[i]) : 0;
            long y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static long number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
