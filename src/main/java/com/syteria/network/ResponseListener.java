package com.syteria.network;

import com.android.volley.VolleyError;

/**
 * Result of one request of the robot server: the parsed body, or the Volley error.
 */
public interface ResponseListener<T> {
    void onSuccess(T response);

    void onError(VolleyError error);
}
