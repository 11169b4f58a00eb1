package com.wellebex.common.network.center;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Base request. It defaults to GET with no body and no headers, and each instance draws its
 * sequence id when it is constructed.
 */
public abstract class HsHttpRequest {
    public enum RequestMethod {
        POST, GET
    }

    private RequestMethod method = RequestMethod.GET;

    protected ServerUrl url;

    /**
     * This id is what HttpManager.send returns and what HttpResponse2.getId reports back.
     */
    private RequestSequence counter = new RequestSequence();

    protected boolean secure = false;

    /**
     * UTF-8 form encoding for a request body, with a space as %20, so that no '+' is left for
     * HttpWorker, which escapes only '+'. A null value is written as "null".
     */
    protected static String encode(String s) {
        try {
            return URLEncoder.encode(String.valueOf(s), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public RequestSequence getCounter() {
        return counter;
    }

    public final void setUrl(String url) {
        this.url = new ServerUrl(url);
    }

    /**
     * Returns null until setUrl is called. secure picks the https port.
     */
    public String buildUrl() {
        if (url == null) {
            return null;
        }

        return secure ? url.toHttpsUrl() : url.toHttpUrl();
    }

    public String getBody() {
        return null;
    }

    public RequestMethod getMethod() {
        return method;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public Map<String, String> getHeaders() {
        return null;
    }
}
