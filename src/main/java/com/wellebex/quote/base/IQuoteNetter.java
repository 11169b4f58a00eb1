package com.wellebex.quote.base;

import com.wellebex.common.network.HttpResponseListener;
import com.wellebex.common.network.INetter;

import java.util.Map;

/**
 * Transport of a quote back-end: E is its request event, C its reply callback.
 */
public interface IQuoteNetter<E, C> extends INetter {
    int send(E event, C callback);

    void setPushListener(C callback);

    void onDestroy();

    <T> void sendHttp(String funcId, Map<String, String> params, HttpResponseListener<T> listener);
}
