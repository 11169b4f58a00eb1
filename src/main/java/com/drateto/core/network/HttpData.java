/*
 * Plain holder of one HTTP exchange, both request details and the answer as text, raw bytes,
 * status code and message; it has public fields only and no logic.
 */
package com.drateto.core.network;

import java.util.concurrent.ConcurrentHashMap;

/** What one HTTP exchange brought back. Header names are lower-cased. */
public class HttpData {
    public String api;
    public String codeSuffix;
    public String stockid;
    public String serverType;
    public String requestIp;
    public String key;
    public String permission;
    public String data;
    public byte[] bytes;
    public int code;
    public String message;
    public long requesTtime;
    /**
     * Each instance starts with its own empty map; ConcurrentHashMap refuses null names and
     * values.
     */
    public ConcurrentHashMap<String, String> headers = new ConcurrentHashMap<>();
    public IRequestInfoCallback requestCallback;
}
