package com.wellebex.common.config;

import android.content.Context;

/**
 * The app's data cache (ConfigManager2.getCloudManager()): the WinnerDataCache key/value store.
 * Values put under keys that are not held in memory are written to a file and read back as a
 * fresh copy.
 */
public class CloudManager extends WinnerDataCache {

    public CloudManager(Context context) {
        super(context);
    }

    /** Seeds the in-memory keys from their files and the trade-more setting. */
    public void load() {
        restoreCache();
        loadTradeMoreSetting();
    }

    /** Fetches the cloud tokens again. */
    public void update() {
        refreshTokens();
    }

    public String getValue(String key) {
        return getString2(key, null);
    }
}
