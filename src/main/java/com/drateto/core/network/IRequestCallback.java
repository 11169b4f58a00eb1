package com.drateto.core.network;

/** Transport callback of DratetoHttpGet / DratetoHttpPost: both outcomes carry the HttpData. */
public interface IRequestCallback {
    void callback(HttpData httpData);

    void exception(HttpData httpData);
}
