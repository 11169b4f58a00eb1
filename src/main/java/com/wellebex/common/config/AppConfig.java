package com.wellebex.common.config;

/** The app's configuration under another name: the one ConfigManager2 instance. */
public class AppConfig extends ConfigManager2 {

    public static ConfigManager2 getInstance() {
        return ConfigManager2.getInstance();
    }
}
