package com.wellebex.common.network;

/**
 * Opens the trade/MACS socket connection to the chosen site at start (blocks until the result).
 */
public class NetworkConnector {

    /**
     * @param siteAddress "host:controlPort:dataPort" addresses (ServerAddress), comma separated
     * @param networkType the link's connection type (NetworkManager.setNetworkType): 1 plain TCP ("tcp" setting)
     * @return true when the connection (and its login) succeeded
     */
    public static boolean connect(String siteAddress, int networkType) {
        return NetworkClient.connectToServer(siteAddress, networkType);
    }
}
