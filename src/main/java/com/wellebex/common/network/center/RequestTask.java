/*
 * Pairs a request with the listener that HttpWorker calls after running it; the listener may be
 * null.
 */
package com.wellebex.common.network.center;

public class RequestTask {
    public HsHttpRequest request;

    public HttpNetworkListener listener;

    public RequestTask(HsHttpRequest request, HttpNetworkListener listener) {
        this.request = request;

        this.listener = listener;
    }
}
