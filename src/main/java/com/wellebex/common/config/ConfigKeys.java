package com.wellebex.common.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellebex.armo.sdk.common.busi.macs.ClientInfoPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.storage.WinnerConfig;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The app settings. Defaults come from the properties file R.raw.winner_config (UTF-8 text); the
 * server's parameter update (function 300) and the app's own puts override them and are kept in
 * shared preferences, so they survive a restart until clear(). A missing key reads as "".
 */
public class ConfigKeys {

    public static final String QUOTE_TAB_TITLES = "quote_tab_titles";
    private static final String PREFS = "config_keys";

    private final Context context;
    private final Map<String, String> defaults = new HashMap<String, String>();
    private final Map<String, String> overrides = new HashMap<String, String>();

    public ConfigKeys(Context context) {
        this.context = context;
    }

    /** Reads the defaults from the raw file, then the stored overrides. */
    public void load() {
        defaults.clear();
        overrides.clear();
        InputStream is = null;
        try {
            is = WinnerConfig.openConfigStream(context);
            if (is != null) {
                Properties p = new Properties();
                p.load(is);
                for (String key : p.stringPropertyNames()) {
                    // Properties reads ISO-8859-1; the file is UTF-8.
                    defaults.put(key.trim(), new String(p.getProperty(key).getBytes("ISO8859-1"), "UTF-8").trim());
                }
            }
        } catch (Exception e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception ignored) {
                // nothing to do
            }
        }
        if (context != null) {
            for (Map.Entry<String, ?> e : prefs().getAll().entrySet()) {
                overrides.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Stores each key/value row of a function 300 (parameter update) reply as an override. */
    public void handleEvent(INetworkEvent event) {
        if (event == null || event.getMessageBody() == null) {
            return;
        }
        ClientInfoPacket packet = new ClientInfoPacket(event.getMessageBody());
        packet.beforeFirst();
        while (packet.moveNext()) {
            String key = packet.getKey();
            if (key != null && key.trim().length() > 0) {
                putString(key.trim(), packet.getValue());
            }
        }
    }

    public String getString(String key) {
        if (key == null) {
            return "";
        }
        String v = overrides.containsKey(key) ? overrides.get(key) : defaults.get(key);
        return v == null ? "" : v;
    }

    public String getString(String key, String def) {
        String v = getString(key);
        return v.length() == 0 ? def : v;
    }

    /** The number in the setting; 0 when blank or not a number. */
    public int getInt(String key) {
        try {
            return Integer.parseInt(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** "true" (any case) or "1". */
    public boolean getBoolean(String key) {
        String v = getString(key).trim();
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    /** The text shown for a trade status code, from the setting named by the code. */
    public String getTradeStatus(String code) {
        return getString(code);
    }

    /** The index-th address of the setting info_url, a list separated by ";". */
    public String getInfoUrl(int index) {
        String[] urls = getString("info_url").split(";");
        return index >= 0 && index < urls.length ? urls[index].trim() : "";
    }

    public void putString(String key, String value) {
        if (key == null) {
            return;
        }
        overrides.put(key, value == null ? "" : value);
        if (context != null) {
            prefs().edit().putString(key, value == null ? "" : value).apply();
        }
    }

    /** Writes every override to the stored preferences at once. */
    public void save() {
        if (context != null) {
            SharedPreferences.Editor editor = prefs().edit();
            for (Map.Entry<String, String> e : overrides.entrySet()) {
                editor.putString(e.getKey(), e.getValue());
            }
            editor.commit();
        }
    }

    /** Drops every override, in memory and stored; the defaults stay. */
    public void clear() {
        overrides.clear();
        if (context != null) {
            prefs().edit().clear().apply();
        }
    }

    public long getLongValue(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
