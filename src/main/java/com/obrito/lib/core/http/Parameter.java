package com.obrito.lib.core.http;

/**
 * One form parameter of a request.
 */
public class Parameter {
    public final String key;
    public final String value;

    public Parameter(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
