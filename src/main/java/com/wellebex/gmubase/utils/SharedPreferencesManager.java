/*
 * Reads and writes string values in the private "gmu_preferences" file of the context that
 * HybridCore holds, fetching that file on each call.
 */
package com.wellebex.gmubase.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellebex.gmubase.manager.HybridCore;

/** The framework's saved values (one preferences file). */
public class SharedPreferencesManager {

    private static SharedPreferences prefs() {
        return HybridCore.getInstance().getContext().getSharedPreferences("gmu_preferences", Context.MODE_PRIVATE);
    }

    public static String getStringPreferenceSaveValue(String key) {
        // A missing key reads as "", which is how callers detect an unset value.
        return prefs().getString(key, "");
    }

    public static void setPreferenceValue(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
