package com.drateto.core.util;

import java.util.Collection;

public class CollectionUtil {

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    /** Capacity of a hash map that holds the count without growing. */
    public static int initialCapacity(int count) {
        return Math.max(4, (int) (count / 0.75f) + 1);
    }
}
