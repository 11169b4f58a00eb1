/*
 * Stores the chosen skin as a string under one key of the private "skin_plugin_pref" preferences.
 * getSkin and saveSkin sit directly on the suffix getter and setter, and getSkin maps an unset or
 * empty value to "day".
 */
package com.wellebex.winner.skin_module.plugin;

import android.content.Context;
import android.content.SharedPreferences;

public class SkinPreference {

    private Context context;

    public SkinPreference(Context context) {
        this.context = context;
    }

    public String getPluginSuffix() {
        SharedPreferences preferences = context.getSharedPreferences("skin_plugin_pref", Context.MODE_PRIVATE);
        String key = "key_plugin_suffix";
        // Returns the empty string when nothing has been saved.
        return preferences.getString(key, "");
    }

    /**
     * 保存插件后缀
     *
     * @param suffix 插件后缀
     */
    public void setPluginSuffix(String suffix) {
        SharedPreferences preferences = context.getSharedPreferences("skin_plugin_pref", Context.MODE_PRIVATE);
        String key = "key_plugin_suffix";
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so an immediate read already sees the new suffix.
        preferences.edit().putString(key, suffix).apply();
    }

    /** The current skin ("day" unless "night" was chosen). */
    public String getSkin() {
        String skin = getPluginSuffix();
        return skin.isEmpty() ? "day" : skin;
    }

    public void saveSkin(String skin) {
        setPluginSuffix(skin);
    }
}
