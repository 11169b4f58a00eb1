package com.drateto.core.network;

public class SslHelper {
    private String certHost;

    public String getCertHost() {
        return certHost;
    }
    private String hostName;

    public String getHostName() {
        return hostName;
    }
    private String sslContext;

    public String getSslContext() {
        return sslContext;
    }
    private boolean hostMatched;

    public boolean isHostMatched() {
        return hostMatched;
    }
}
