package com.wellebex.gmubase.manager;

import android.content.Context;
import android.content.SharedPreferences;

/** Framework configuration: local path prefixes and a small key/value store. */
public class AppConfig {

    /** Local folder of transferred packages (files dir + "/transfer/"), set by HybridCore. */
    public static String QII__LOCAL_FILEPATH_TRANSFER = "";
    /** URL path prefix of local files. */
    public static final String QII_LOCAL_PATH = "/localfile/";
    /** URL path prefix of local stream (mini-app) files. */
    public static final String QII_LOCAL_STREAM_PATH = "/localstream/";

    private static final String PREFS = "gmu_app_config";

    private static SharedPreferences prefs() {
        return HybridCore.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Stores a setting; a null value removes it. */
    public static void setConfig(String key, String value) {
        if (value == null) {
            prefs().edit().remove(key).apply();
        } else {
            prefs().edit().putString(key, value).apply();
        }
    }

    public static String getConfig(String key) {
        return prefs().getString(key, null);
    }
}
