/*
 * Static entry point of the client. setConfig pushes one DratetoConfig into the shared Network and
 * AppInfo state, permission hands out the shared MarketPermission, and setDebug flips the logger
 * flag.
 */
package com.drateto.core.config;

import com.drateto.core.AppInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.Network;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.servermode.DefaultServerIpMode;
import com.drateto.core.servermode.NoPingServerIpMode;

/** Entry of the quote client: configuration and the permission set. */
public class SseSdk {
    /**
     * volatile, so a config stored on one thread is seen by getConfig on another.
     */
    private static volatile DratetoConfig config;

    public static void setDebug(boolean debug) {
        L.isDebug = debug;
    }

    /** Takes the context, appkey, server mode and registration host. */
    public static void setConfig(DratetoConfig dratetoConfig) {
        // The argument must not be null, since its getters are called right away. The stored
        // object is the same one getConfig later returns.
        config = dratetoConfig;
        if (dratetoConfig.getContext() != null) {
            // Only the application context is kept, not the one passed in. With no context,
            // Network.context and AppInfo keep their earlier state.
            Network.context = dratetoConfig.getContext().getApplicationContext();
            AppInfo.build();
        }
        // A null appkey is stored as the empty string.
        AppInfo.appKey = dratetoConfig.getAppkey() == null ? "" : dratetoConfig.getAppkey();
        Network.getInstance().setServerIpMode(dratetoConfig.getHttpChangeMode() == HttpChangeMode.NO_PING
                ? new NoPingServerIpMode() : new DefaultServerIpMode());
        Network.getInstance().addAuthServerIP(new String[]{dratetoConfig.getAuthServer()});
    }

    public static DratetoConfig getConfig() {
        return config;
    }

    public static MarketPermission permission() {
        return MarketPermission.getInstance();
    }
}
