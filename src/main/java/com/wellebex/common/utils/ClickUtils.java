package com.wellebex.common.utils;

import android.os.SystemClock;
import android.util.SparseArray;

/** Guards against a second tap on the same view within a short time (500 ms unless given). */
public class ClickUtils {

    private static final long DEFAULT_INTERVAL = 500L;
    private static final SparseArray<Long> LAST = new SparseArray<Long>();

    /** True when the view with this id was tapped less than interval ms ago; the tap is recorded otherwise. */
    public static synchronized boolean isFastClick(int id, long interval) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST.get(id);
        if (last != null && now - last < interval) {
            return true;
        }
        LAST.put(id, now);
        return false;
    }

    public static boolean isFastClick(int id) { return isFastClick(id, DEFAULT_INTERVAL); }
    public static boolean isFastClick() { return isFastClick(0, DEFAULT_INTERVAL); }
}
