/*
 * Builds service URLs from the server configuration and tags http(s) URLs with the app version
 * query parameter.
 */
package com.wellebex.common.network;

import com.wellebex.common.config.ConfigManager2;

public class UrlHelper {

    public static String buildUcUrl(String param) {
        return ConfigManager2.getInstance().getServerConfig().getUrl("uc_server_url") + param;
    }
    /**
     * append the app version parameter to an http(s) url
     */
    public static String appendAppVersion(String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://")))
            return url;

        if (url.contains("?"))
            url += "&appversion=" + "7.0.0.1";
        else 
            url += "?appversion=" + "7.0.0.1";

        return url;
    }
	
}
