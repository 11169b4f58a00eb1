// Stand-in for the Umeng common SDK UMConfigure (not served): records the init values, reports to no server.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    static boolean logEnabled;
    static String appKey;
    static String channel;
    static boolean initialized;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelName;
        initialized = context != null;
    }

    public static boolean isInit() {
        return initialized;
    }
}
