package com.wellebex.stream;

import java.util.Map;

/** One HTTP request of a light page: method, address, body, headers and timeout (ms). */
public class HttpRequest {
    public String method;
    public String url;
    public String body;
    public Map<String, String> headers;
    public int timeout;
}
