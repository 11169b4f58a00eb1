package com.wellebex.common.config;

import android.content.Context;

/**
 * Switches for single features: a feature id (a function id such as "1-21-5-13") is on when the
 * app type's function list supports it; the asset-suitability confirm items are the JSON text of
 * the setting asset_confirm_items ("{}" when unset).
 */
public class FeatureConfig {

    private final Context context;
    private String assetConfirmItems = "{}";

    public FeatureConfig(Context context) {
        this.context = context;
        load();
    }

    public void load() {
        ConfigKeys keys = ConfigManager2.getInstance().getPreferences();
        String items = keys == null ? "" : keys.getString("asset_confirm_items");
        assetConfirmItems = items.trim().length() == 0 ? "{}" : items;
    }

    public boolean isFeatureOn(String id) {
        FunctionConfig functions = ConfigManager2.getInstance().getAppInfo();
        return functions != null && functions.isSupported(id);
    }

    public String getAssetConfirmItems() {
        return assetConfirmItems;
    }
}
