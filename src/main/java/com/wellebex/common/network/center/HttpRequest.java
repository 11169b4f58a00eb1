package com.wellebex.common.network.center;

/** A request task: it builds the HsHttpRequest that HttpManager sends. */
public abstract class HttpRequest {

    public abstract HsHttpRequest getRequest();

}
