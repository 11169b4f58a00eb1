// Stand-in for the thinkive framework ConfigManager (not served): the system configuration values, read from the
// assets file "thinkive_config.properties" when the app ships one, and settable from code.
package com.android.thinkive.framework.config;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private final Properties system = new Properties();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** Loads the assets file once the framework has a context. */
    public void loadConfig(Context context) {
        try {
            InputStream in = context.getAssets().open("thinkive_config.properties");
            try {
                system.load(in);
            } finally {
                in.close();
            }
        } catch (Exception ignored) {
            // no file: every value stays unset
        }
    }

    public String getSystemConfigValue(String key) {
        return system.getProperty(key);
    }

    public void setSystemConfigValue(String key, String value) {
        system.setProperty(key, value);
    }
}
