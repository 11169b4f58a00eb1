/*
 * Builds the URL to open: a value starting with "http" is used as is, and any other value is
 * looked up as a key in the server configuration. The "{openid}" placeholder is then filled with
 * the device id, and night-mode pages get a "_black" suffix.
 */
package com.wellebex.common.utils.business;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.system.DeviceIdentifier;
import com.wellebex.winner.skin_module.SkinManager;

/**
 * 拼装openUrl工具类
 */
public class OpenUrlBuilder {

    public static String buildOpenUrl(boolean isNightmodel, String openUrl) {

        String strcUrl = "";
        try {
            // 非http开头的地址从服务器配置中获取
            strcUrl = openUrl.startsWith("http") ? openUrl : ConfigManager2
                    .getInstance().getServerConfig()
                    .getUrl(openUrl);
            // String.replace swaps every "{openid}" occurrence; a URL without the placeholder
            // passes through unchanged.
            strcUrl = strcUrl.replace("{openid}", DeviceIdentifier.getInstance(
                    ConfigManager2.getInstance().getContext()).getDeviceId());

            // 如果为黑夜模式加上"_black.html"
            if (isNightmodel) {
                // The suffix needs both the caller's flag and an active "night" skin; for example
                // "a/news.html" becomes "a/news_black.html".
                if (SkinManager.getInstance().isCurrentSkin("night")) {
                    strcUrl = strcUrl.replace(".html", "_black.html");
                }
            }

        } catch (Exception e) {
            // Any failure, such as a null openUrl or a missing config entry, yields an empty
            // string rather than an exception.
            return "";
        }
        return strcUrl;
    }
}
