package com.wellebex.common.network;

import com.wellebex.common.config.ConfigManager2;

public class NetworkHelper {

    /** The site the app connects to (the stored site_current), "" when none. */
    public static String getCurrentSite() {
        return ConfigManager2.getInstance().getLocalStorage() == null ? "" : ConfigManager2.getInstance().getLocalStorage().getString("site_current");
    }
}
