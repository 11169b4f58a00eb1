package com.drateto.core.config;

/** How the client finds its quote servers: DEFAULT tests every listed site, NO_PING takes them as listed. */
public enum HttpChangeMode {
    DEFAULT,
    NO_PING
}
