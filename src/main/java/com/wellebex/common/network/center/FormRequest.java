/*
 * Request whose address is only the server base URL and whose body is the params map,
 * form-encoded; HttpWorker writes that body only for POST.
 */
package com.wellebex.common.network.center;

import java.util.Map;

public class FormRequest extends HsHttpRequest {
    /**
     * Must be non-null before getBody runs, and nothing in this class assigns it.
     */
    protected Map<String, String> params;

    @Override
    public String buildUrl() {
        StringBuffer sb = new StringBuffer();
        // Unlike UrlRequest, no path or query is added, so the ServerUrl must carry the full
        // address.
        sb.append(secure ? url.toHttpsUrl() : url.toHttpUrl());

        return sb.toString();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(secure ? url.toHttpsUrl() : url.toHttpUrl());

        return sb.toString();
    }

    @Override
    public String getBody() {
        // Joins URL-encoded key=value pairs with '&' in map iteration order. Spaces become %20, so
        // no '+' is left for HttpWorker, which escapes only '+'.
        StringBuilder sb = new StringBuilder();

        for (String key : params.keySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }

            sb.append(encode(key));
            sb.append("=");
            sb.append(encode(params.get(key)));
        }

        return sb.toString();
    }

    /**
     * Returned as is; when it is null or empty, HttpWorker adds no request headers.
     */
    protected Map<String, String> headers;

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }
}
