package com.drateto.core.network;

import java.net.URI;

import javax.net.ssl.SSLContext;

/**
 * TLS of the quote requests. No own trust store is shipped, so getSslContext gives null and the
 * platform's certificate checks apply; the host helpers compare a server's host with the host
 * its address names.
 */
public class SslHelper {

    public static SSLContext getSslContext() {
        return null;
    }

    /** The host of an address such as "https://h:p/v1". */
    public static String getCertHost(String address) {
        try {
            return URI.create(address).getHost();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static boolean isHostMatched(String hostname, String certHost) {
        return hostname != null && hostname.equalsIgnoreCase(certHost);
    }
}
