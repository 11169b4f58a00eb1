/*
 * Parses a server address into host, HTTP port, HTTPS port and path, then rebuilds a URL for
 * either scheme. The input may name two ports as host:httpPort:httpsPort/path; with a single port,
 * both schemes share it. Any scheme in the input is discarded, so the caller's choice of toHttpUrl
 * or toHttpsUrl decides the protocol.
 */
package com.wellebex.common.network.center;

import android.text.TextUtils;

public class ServerUrl {
    private String host;

    private String httpPort;

    private String httpsPort;

    private String path;

    public ServerUrl(String url) {
        // A null url leaves every field null.
        if(url == null) {
            return;
        }
        // The whole string is lowercased, path included, so a path loses its original case.
        String temp = url.toLowerCase();
        int indexA = temp.indexOf("://");
        if(indexA != -1) {
            temp = temp.substring(indexA + "://".length());
        }

        String[] list = temp.split(":");
        if(list.length > 2) {
            host = list[0].trim();
            httpPort = list[1].trim();

            int indexB = list[2].indexOf("/");
            if(indexB != -1) {
                httpsPort = list[2].substring(0, indexB);
                path = list[2].substring(indexB + 1);
            } else {
                httpsPort = list[2].trim().replace("/", "");
            }
        } else if(list.length > 1) {
            host = list[0].trim();

            int indexB = list[1].indexOf("/");
            if(indexB != -1) {
                httpPort = list[1].substring(0, indexB);
                httpsPort = httpPort;
                path = list[1].substring(indexB + 1);
            } else {
                httpPort = list[1].trim().replace("/", "");
                httpsPort = httpPort;
            }
        } else if(list.length > 0) {
            host = list[0].trim();
        }
    }

    public String toHttpUrl() {
        StringBuffer sb = new StringBuffer();
        sb.append("http://");
        sb.append(host);
        // An empty port, as from "a.com:/x", adds no colon.
        if(httpPort != null && httpPort.length() > 0) {
            sb.append(":");
            sb.append(httpPort);
        }
        if(!TextUtils.isEmpty(path)) {
            sb.append("/");
            sb.append(path);
        }

        return sb.toString();
    }

    public String toHttpsUrl() {
        StringBuffer sb = new StringBuffer();
        sb.append("https://");
        sb.append(host);
        if(httpsPort != null && httpsPort.length() > 0) {
            sb.append(":");
            sb.append(httpsPort);
        }
        if(!TextUtils.isEmpty(path)) {
            sb.append("/");
            sb.append(path);
        }

        return sb.toString();
    }

    @Override
    public String toString() {
        return toHttpUrl();
    }
}
