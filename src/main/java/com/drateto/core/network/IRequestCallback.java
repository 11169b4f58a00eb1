package com.drateto.core.network;

/** A request callback that takes the error as code and message. */
public interface IRequestCallback {
    void callback(HttpData httpData);

    void exception(int code, String message);
}
