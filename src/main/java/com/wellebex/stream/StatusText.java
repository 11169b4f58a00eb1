package com.wellebex.stream;

import java.util.HashMap;
import java.util.Map;

/** Reason phrases of the HTTP status codes a light page request reports. */
public class StatusText {

    private static final Map<String, String> TEXTS = new HashMap<>();

    static {
        TEXTS.put("200", "OK");
        TEXTS.put("201", "Created");
        TEXTS.put("204", "No Content");
        TEXTS.put("301", "Moved Permanently");
        TEXTS.put("302", "Found");
        TEXTS.put("304", "Not Modified");
        TEXTS.put("400", "Bad Request");
        TEXTS.put("401", "Unauthorized");
        TEXTS.put("403", "Forbidden");
        TEXTS.put("404", "Not Found");
        TEXTS.put("405", "Method Not Allowed");
        TEXTS.put("408", "Request Timeout");
        TEXTS.put("500", "Internal Server Error");
        TEXTS.put("502", "Bad Gateway");
        TEXTS.put("503", "Service Unavailable");
        TEXTS.put("504", "Gateway Timeout");
    }

    /** The phrase for a status code, "unknown status" for others. */
    public static String getText(String code) {
        String text = TEXTS.get(code);
        return text != null ? text : "unknown status";
    }
}
