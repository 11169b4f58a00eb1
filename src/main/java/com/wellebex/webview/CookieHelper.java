/*
 * Writes a fixed appversion cookie into the WebView cookie store for the host of a web address,
 * then persists the store at once. syncCookies does the work and calls extractHost to cut the
 * address down to its host, which is the value passed to CookieManager as the cookie's target.
 */
package com.wellebex.webview;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;

public class CookieHelper {

    /**
     * 把客户端版本写入所请求URL的host的cookie
     *
     * @param syncURL
     */
    public static void syncCookies(final String syncURL) {
        if (CommonUtils.isBlank(syncURL))
            return;

        // Both http and https pass this check; any other scheme, such as file or javascript,
        // leaves the cookie store untouched.
        if (syncURL.startsWith("http")) {

            // On older platform releases the sync manager has to be created before its getInstance
            // is used below.
            CookieSyncManager.createInstance(ConfigManager2.getInstance().getContext());
            CookieManager cookiemanager = CookieManager.getInstance();

            cookiemanager.setAcceptCookie(true);

            cookiemanager.setCookie(extractHost(syncURL), "appversion=7.0.0.1");

            // Below Lollipop the legacy sync manager writes cookies out; newer releases use flush
            // on CookieManager instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) CookieSyncManager.getInstance().sync();
            else CookieManager.getInstance().flush();
        }
    }

    public static String extractHost(String syncURL) {

        String hosturl = syncURL.replace("http://", "").replace("https://", "");
        if (hosturl.contains("/")) return hosturl.substring(0, hosturl.indexOf('/'));

        return hosturl;
    }
}
