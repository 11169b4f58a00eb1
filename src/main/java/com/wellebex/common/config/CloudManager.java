package com.wellebex.common.config;

import android.content.Context;

/**
 * The app's data cache (ConfigManager2.getCloudManager()): the WinnerDataCache key/value store,
 * seen by its callers under several names (cache, cache store, settings, storage ...). Values put
 * under keys that are not held in memory are written to a file and read back as a fresh copy.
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

    /** Writes the in-memory keys to their files. */
    public void save() {
        persistCache();
    }

    /** Fetches the cloud tokens again. */
    public void update() {
        refreshTokens();
    }

    public CloudManager getCache() { return this; }
    public CloudManager getCacheStore() { return this; }
    public CloudManager getDataCache() { return this; }
    public CloudManager getStorage() { return this; }
    public CloudManager getSettings() { return this; }
    public CloudManager getUserSettings() { return this; }
    public CloudManager getFileStorage() { return this; }
    public CloudManager getKeyValueStore() { return this; }
    public CloudManager getCloudStore() { return this; }
    public CloudManager getParams() { return this; }
    public CloudManager getRuntimeConfig() { return this; }
    public CloudManager getSession() { return this; }
    public CloudManager getCurrentGroup() { return this; }

    public String getString(String key, String defaultValue) {
        return getString2(key, defaultValue);
    }

    public String getValue(String key) {
        return getString2(key, null);
    }

    public String get(String key, String defaultValue) {
        return getString2(key, defaultValue);
    }

    public String getCache(String key, String defaultValue) {
        return getString2(key, defaultValue);
    }

    public void putCache(String key, Object value) {
        put(key, value);
    }

    public void putObject(String key, Object value) {
        put(key, value);
    }

    public void putValue(String key, Object value) {
        put(key, value);
    }

    public void setConfig(String key, Object value) {
        put(key, value);
    }

    /** Reads back a value that saveObject stored as JSON. */
    public Object readObject(String key, Class<?> type) {
        return getObject(key, type);
    }
}
