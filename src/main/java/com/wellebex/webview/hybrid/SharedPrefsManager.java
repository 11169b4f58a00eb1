/*
 * Lazily created singleton wrapper over the application's default SharedPreferences for reading
 * and writing strings. The first Context passed to getInstance is reduced to its application
 * context and kept in a static field; later calls reuse that instance and ignore their argument.
 */
package com.wellebex.webview.hybrid;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences操作管理类
 */
public class SharedPrefsManager {
    private static SharedPrefsManager instance;
    private static Context context;


    SharedPrefsManager(Context context) {
        SharedPrefsManager.context = context.getApplicationContext();
    }

    public static SharedPrefsManager getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPrefsManager(context);
        }
        return instance;
    }

    /**
     * 获取SharedPreferences
     */
    protected SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }


    public boolean putString(String key, String value) {
        // commit writes synchronously and returns whether the write succeeded.
        return getPreferences().edit().putString(key, value).commit();
    }

    public String getString(String key) {
        // A missing key reads as the empty string, so a stored empty value and an absent key look
        // the same.
        return getPreferences().getString(key, "");
    }

}
