package com.wellebex.stream;

import java.util.List;
import java.util.Map;

/** Sends a light page's HTTP request and reports its progress and result. */
public interface IHttpAdapter {

    void sendRequest(HttpRequest request, OnHttpListener listener);

    interface OnHttpListener {
        void onHttpStart();

        void onHeadersReceived(int status, Map<String, List<String>> headers);

        void onHttpResponseProgress(int loaded);

        void onHttpUploadProgress(long uploaded, long total);

        /** payload.key is the status code ("-1" when no connection was made), data the body. */
        void onHttpFinish(Payload payload);
    }
}
