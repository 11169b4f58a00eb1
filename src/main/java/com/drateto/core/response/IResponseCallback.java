/*
 * Receives either a Response or an error code and message; Request's notifyError overloads call
 * it.
 */
package com.drateto.core.response;

public interface IResponseCallback {
    void callback(Response response);

    void exception(int code, String message);
}
