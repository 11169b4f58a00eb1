package com.jalvirex.mobile.account.base;

/**
 * Holds the host's callback for the account-opening plugin; null until the host sets one.
 */
public class IfaasPluginManager {
    private static final IfaasPluginManager INSTANCE = new IfaasPluginManager();
    private IfaasPluginCallback pluginCallback;

    public interface IfaasPluginCallback {
        /** The user left the plugin; the values are the stored broker name, channel key and channel user. */
        void onExitSdk(String secNameEn, String channelKey, String channelUserId);
    }

    public static IfaasPluginManager getIntanse() {
        return INSTANCE;
    }

    public IfaasPluginCallback getPluginCallback() {
        return pluginCallback;
    }

    public void setPluginCallback(IfaasPluginCallback callback) {
        pluginCallback = callback;
    }
}
