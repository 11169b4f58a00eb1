/*
 * Reads and writes string settings under fixed key names, picking the store on every call: the
 * app's private shared preferences while Network.context is set, an in-memory map otherwise. Once
 * a context is set, reads go only to preferences, so values written to memory before that are no
 * longer seen. Preference writes use apply, so they reach disk asynchronously while reads see them
 * at once.
 */
package com.drateto.core.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.drateto.core.network.Network;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The quote client's saved settings (shared preferences "drateto_sdk"; kept in memory while no
 * context is set): app and sdk version, option levels, server list, cached tables and download
 * times.
 */
public class XmlModel {
    private static final XmlModel INSTANCE = new XmlModel();
    private final ConcurrentHashMap<String, String> memory = new ConcurrentHashMap<>();

    public static XmlModel getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context c = Network.context;
        // Looked up on every call, so setting or clearing the context switches the store
        // immediately.
        return c == null ? null : c.getSharedPreferences("drateto_sdk", Context.MODE_PRIVATE);
    }

    private String get(String key) {
        SharedPreferences p = prefs();
        // A missing key gives null from either store.
        return p == null ? memory.get(key) : p.getString(key, null);
    }

    private void put(String key, String value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putString(key, value).apply();
        } else if (value == null) {
            memory.remove(key);
        } else {
            memory.put(key, value);
        }
    }

    /**
     * The key is built from the id, e.g. id "sh" reads "option_level_sh".
     */
    public String getOptionLevel(String id) {
        return get("option_level_" + id);
    }

    /**
     * Note the argument order: the level comes first, the id second.
     */
    public void putOptionLevel(String level, String id) {
        put("option_level_" + id, level);
    }

    public void clearTokenTime() {
        put("token_time", null);
    }

    public void clearDownloadTime() {
        put("download_time_all", null);
        // Only the all-markets time and these four market times are cleared.
        for (String m : new String[]{"sh", "sz", "hk", "bj"}) put("download_time_" + m, null);
    }

    public String loadDownloadAllMarketTime() {
        return get("download_time_all");
    }

    public String loadDownloadTime(String market) {
        return get("download_time_" + market);
    }

    public String getAppVersion() {
        return get("app_version");
    }

    public void putAppVersion(String v) {
        put("app_version", v);
    }

    public String getSdkVersion() {
        return get("sdk_version");
    }

    public void putSdkVersion(String v) {
        put("sdk_version", v);
    }

    /** The last server list answer (getAppServerIP JSON). */
    public String getAllServerIp() {
        return get("all_server_ip");
    }

    public void putAllServerIp(String json) {
        put("all_server_ip", json);
    }

    public String getAllHkParticipant() {
        return get("hk_participant");
    }

    public void putAllHkParticipant(String data) {
        put("hk_participant", data);
    }

    public String getHkPriceInfo() {
        return get("hk_price_info");
    }

    public void putHkPriceInfo(String data) {
        put("hk_price_info", data);
    }

    public String getIndexData() {
        return get("index_data");
    }

    public void putIndexData(String data) {
        put("index_data", data);
    }

    /** "y" when the server found the client inside China. */
    public String getIpIsc() {
        return get("ip_isc");
    }

    public boolean getTokenStatus() {
        // Anything but the exact text "true", including a missing value, reads as false.
        return "true".equals(get("token_status"));
    }

    public void putTokenStatus(boolean refresh) {
        // Stored as the text "true" or "false", which getTokenStatus compares against.
        put("token_status", Boolean.toString(refresh));
    }
}
