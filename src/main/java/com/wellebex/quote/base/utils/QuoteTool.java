package com.wellebex.quote.base.utils;

import java.util.List;

/**
 * Range helpers of the K-line indicators.
 */
public class QuoteTool {

    /**
     * Largest value of list[start..end], both ends inclusive and clipped to the list; null only for
     * an empty list.
     */
    public static <T extends Number> T getTopValue(List<T> list, int start, int end) {
        return extreme(list, start, end, true);
    }

    /** Smallest value of list[start..end], clipped like getTopValue. */
    public static <T extends Number> T getBottomValue(List<T> list, int start, int end) {
        return extreme(list, start, end, false);
    }

    private static <T extends Number> T extreme(List<T> list, int start, int end, boolean top) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        int last = list.size() - 1;
        int from = Math.min(Math.max(0, start), last);
        int to = Math.min(Math.max(0, end), last);
        if (from > to) {
            int t = from;
            from = to;
            to = t;
        }
        T result = list.get(from);
        for (int i = from + 1; i <= to; i++) {
            T v = list.get(i);
            if (top ? v.doubleValue() > result.doubleValue() : v.doubleValue() < result.doubleValue()) {
                result = v;
            }
        }
        return result;
    }
}
