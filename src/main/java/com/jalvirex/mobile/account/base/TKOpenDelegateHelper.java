/*
 * Deprecated forwarder that passes the delegate straight to TKOpenPluginManager.setDelegate.
 */
package com.jalvirex.mobile.account.base;

/**
 * 开户代理帮助类，用于开户相关事件、请求的代理
 */
@Deprecated
public class TKOpenDelegateHelper {
    @Deprecated
    public static void setDelegate(TKOpenDelegate delegate) {
        TKOpenPluginManager.setDelegate(delegate);
    }
}
