package com.wellebex.common.network;

import com.wellebex.armo.sdk.common.config.DtkConfig;

/**
 * Opens the trade/MACS socket connection to the chosen site at start (blocks until the result).
 */
public class NetworkConnector {

    /**
     * @param siteAddress "host:port" addresses, comma separated
     * @param networkType 1 plain TCP ("tcp" setting), 0 SSL
     * @return true when the connection (and its login) succeeded
     */
    public static boolean connect(String siteAddress, int networkType) {
        DtkConfig.getInstance().setSslEnabled(networkType != 1);
        return NetworkClient.connectToServer(siteAddress, DtkConfig.getInstance().getConnectTimeout());
    }
}
