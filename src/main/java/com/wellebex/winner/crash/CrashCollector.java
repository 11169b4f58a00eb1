package com.wellebex.winner.crash;

import android.content.Context;
import android.util.Log;

/**
 * Starts crash reporting through the crash module's ICrashAction, looked up by class name so that
 * the app runs without that module. Later calls do nothing.
 */
public class CrashCollector {

    private static final String ACTION_CLASS = "com.wellebex.crash.CrashAction";
    private static final CrashCollector INSTANCE = new CrashCollector();
    private boolean initialised;

    public static CrashCollector getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String channel, boolean alog) {
        if (initialised) {
            return;
        }
        initialised = true;
        try {
            ICrashAction action = (ICrashAction) Class.forName(ACTION_CLASS).newInstance();
            action.init(context, channel, alog);
        } catch (Exception e) {
            Log.w("CrashCollector", "crash module not available: " + e);
        }
    }
}
