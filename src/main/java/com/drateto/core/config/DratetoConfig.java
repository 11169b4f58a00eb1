/*
 * Fluent settings holder in which each setter returns this. SseSdk.setConfig reads all four values
 * once, so changes made afterwards do not reach Network or AppInfo.
 */
package com.drateto.core.config;

import android.content.Context;

/**
 * Settings of the quote client. The registration host comes from settings (system property
 * "drateto.auth", default the local stand-in at http://127.0.0.1:18600).
 */
public class DratetoConfig {
    private Context context;
    private String appkey;
    /**
     * DEFAULT unless changed. setConfig turns any value other than NO_PING into the default server
     * mode.
     */
    private HttpChangeMode httpChangeMode = HttpChangeMode.DEFAULT;
    /**
     * The system property is read when each instance is created, so setting it later affects only
     * configs built afterwards.
     */
    private String authServer = System.getProperty("drateto.auth", "http://127.0.0.1:18600");

    public DratetoConfig setContext(Context context) {
        this.context = context;
        return this;
    }

    public DratetoConfig setAppkey(String appkey) {
        this.appkey = appkey;
        return this;
    }

    public DratetoConfig setHttpChangeMode(HttpChangeMode mode) {
        this.httpChangeMode = mode;
        return this;
    }

    public DratetoConfig setAuthServer(String authServer) {
        this.authServer = authServer;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getAppkey() {
        return appkey;
    }

    public HttpChangeMode getHttpChangeMode() {
        return httpChangeMode;
    }

    public String getAuthServer() {
        return authServer;
    }
}
