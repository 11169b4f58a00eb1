package com.wellebex.common.network.center;

/** Receives the answer of a request sent through HttpManager / HttpWorker, or its failure. */
public interface HttpNetworkListener {

    void onHttpResponse(HttpResponse2 response);

    void onError(Exception e);
}
