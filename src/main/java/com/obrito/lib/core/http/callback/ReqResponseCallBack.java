package com.obrito.lib.core.http.callback;

import com.obrito.lib.core.http.HttpResponse;

/**
 * Result of a request, called on the main thread.
 */
public interface ReqResponseCallBack<T> {
    void onReqSuccess(HttpResponse<T> result);

    void onReqFailed(String errorMsg);
}
