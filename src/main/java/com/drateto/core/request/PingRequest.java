/*
 * Measures how long one ping to a given host takes and reports the elapsed milliseconds in a
 * PingResponse.
 */
package com.drateto.core.request;

import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.PingResponse;

public class PingRequest extends Request {

    private final String tag = PingRequest.class.getSimpleName();

    public void send(final String host, final IResponseCallback callback) {

        // Timing starts before the request is issued, so the result covers queuing, the network
        // and delivery up to the success callback.
        final long startTime = System.currentTimeMillis();

        IRequestInfoCallback requestInfoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                PingResponse response = new PingResponse();

                // Any exception from the caller's callback is caught and printed, so it does not
                // propagate into the network layer. A failed request reports an error and carries
                // no time.
                try {
                    long currentTime = System.currentTimeMillis();
                    response.time = currentTime - startTime;
                    callback.callback(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                notifyError(callback, errorInfo);
            }
        };

        get(host, "/v1/service/ping", (String[][])null, requestInfoCallback);
    }
}
