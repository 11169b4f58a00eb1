package com.drateto.util;

/**
 * Number codec of quote bodies and pushes: a whole number (prices are whole numbers in the
 * market's smallest unit) is zig-zag folded to a non-negative value and written in base 93,
 * most significant digit first. The digits are the printable characters '!'..'~' without ','
 * and '|' (the separators of level lists), plus '\u00b7'.
 */
public final class Base93 {
    private static final String DIGITS;
    private static final int RADIX = 93;

    static {
        StringBuilder sb = new StringBuilder();
        for (char ch = '!'; ch <= '~'; ch++) {
            if (ch != ',' && ch != '|') sb.append(ch);
        }
        DIGITS = sb.append('\u00b7').toString();
    }

    private Base93() {
    }

    public static String getEncodeNumber(long n) {
        long z = (n << 1) ^ (n >> 63);
        StringBuilder sb = new StringBuilder();
        do {
            sb.append(DIGITS.charAt((int) Long.remainderUnsigned(z, RADIX)));
            z = Long.divideUnsigned(z, RADIX);
        } while (z != 0);
        return sb.reverse().toString();
    }

    /** Decodes to decimal text; empty text stays empty, text that is not Base93 is returned as it is. */
    public static String getDecodeNumber(String code) {
        if (code == null || code.isEmpty()) return code;
        long z = 0;
        for (int i = 0; i < code.length(); i++) {
            int d = DIGITS.indexOf(code.charAt(i));
            if (d < 0) return code;
            z = z * RADIX + d;
        }
        return Long.toString((z >>> 1) ^ -(z & 1));
    }
}
