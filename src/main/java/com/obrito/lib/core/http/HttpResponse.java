package com.obrito.lib.core.http;

/**
 * A successful answer: the HTTP code and the body parsed into the call's type.
 */
public class HttpResponse<T> {
    private final int code;
    private final T body;

    public HttpResponse(int code, T body) {
        this.code = code;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public T body() {
        return body;
    }
}
