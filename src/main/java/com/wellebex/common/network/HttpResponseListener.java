package com.wellebex.common.network;

/** Receives the parsed result of an HTTP call; its type argument is the type of the data. */
public interface HttpResponseListener<T> {

    void onResponse(NetworkResult<T> result);
}
