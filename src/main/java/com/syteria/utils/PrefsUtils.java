/*
 * Reads and writes single values in the app's default SharedPreferences, fetched on each call from
 * ApiFactory.getContext. Each write opens its own editor and commits synchronously, so the value
 * is stored when the method returns, blocking the calling thread meanwhile. The suffixed readers
 * forward to the plain ones.
 */
package com.syteria.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.syteria.factory.ApiFactory;

public class PrefsUtils {

    public static boolean getBoolean(String key, boolean defValue) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ApiFactory.getContext());
        // defValue is returned when the key is absent; a key holding another type throws
        // ClassCastException.
        return pref.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean yesOrNo) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(ApiFactory.getContext()).edit();
        edit.putBoolean(key, yesOrNo);
        // commit writes synchronously; its boolean result is ignored, so a failed write goes
        // unreported.
        edit.commit();
    }


    public static String getString(String key, String defValue) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ApiFactory.getContext());
        return pref.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(ApiFactory.getContext()).edit();
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * Writes an integer to preferences.
     */
    public static void putInt(String key, int value) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(ApiFactory.getContext()).edit();
        edit.putInt(key, value);
        edit.commit();
    }



    /**
     * Reads an integer from preferences.
     */
    public static int getInt(String key, int defValue) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ApiFactory.getContext());
        // Returns defValue when the key has never been written or was removed.
        return pref.getInt(key, defValue);
    }

    /**
     * 删除指定的偏好设置
     */
    public static void remove(String key) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(ApiFactory.getContext()).edit();
        // Removing a key that is not stored leaves the preferences unchanged.
        edit.remove(key);
        edit.commit();
    }

    // Older names of the readers above, still used by several screens.
    public static boolean getBoolean2(String key, boolean defValue) { return getBoolean(key, defValue); }
    public static String getString4(String key, String defValue) { return getString(key, defValue); }
    public static String getDB(String key, String defValue) { return getString(key, defValue); }
    public static int getInt2(String key, int defValue) { return getInt(key, defValue); }
}
