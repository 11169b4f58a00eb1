/*
 * Request addressed as a base URL plus an interface path and an optional sub-path, with parameters
 * kept in a HashMap. toString, which HttpWorker uses for GET, puts the parameters in the query
 * string. getBody, used for POST, form-encodes them into the body. Parameters appear in HashMap
 * iteration order, not insertion order.
 */
package com.wellebex.common.network.center;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UrlRequest extends HsHttpRequest {
    private String path;

    private String subPath;

    private Map<String, String> params;

    public UrlRequest(String path, String subPath) {
        this.path = path;
        this.subPath = subPath;
        this.params = new HashMap<String, String>();
    }

    @Override
    public String buildUrl() {
        StringBuffer sb = new StringBuffer();
        sb.append(secure ? url.toHttpsUrl() : url.toHttpUrl());
        if(!TextUtils.isEmpty(path)) {
            sb.append("/");
            sb.append(path);
        }
        if(!TextUtils.isEmpty(subPath)) {
            sb.append("/");
            sb.append(subPath);
        }

        return sb.toString();
    }

    public void putParam(String key, String value) {
        // A repeated key replaces the earlier value.
        params.put(key, value);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(secure ? url.toHttpsUrl() : url.toHttpUrl());
        if(!TextUtils.isEmpty(path)) {
            sb.append("/");
            sb.append(path);
        }
        if(!TextUtils.isEmpty(subPath)) {
            sb.append("/");
            sb.append(subPath);
        }

        // '?' is added only when there are parameters and the URL has none yet; otherwise pairs
        // are joined with '&'.
        if(params != null && params.size() > 0 && sb.indexOf("?") == -1) {
            sb.append("?");
        }

        for (String key : params.keySet()) {
            // The first pair follows '?' directly, and each later pair gets '&'.
            if (sb.charAt(sb.length() - 1) != '?') {
                sb.append("&");
            }

            // Keys go in raw; only values are encoded.
            sb.append(key);
            sb.append("=");
            String value = params.get(key);
            try {
                // URLEncoder turns spaces into '+', so "a b" becomes a+b. A null value makes
                // encode throw, the catch leaves it null, and "null" is appended.
                value = URLEncoder.encode(value, "UTF-8");
            } catch (Exception e) {

            }
            sb.append(value);
        }

        return sb.toString();
    }

    @Override
    public String getBody() {
        StringBuffer sb = new StringBuffer();

        // As in the query, body values are UTF-8 URL-encoded here but keys are not. Spaces become
        // %20, so no '+' is left for HttpWorker, which escapes only '+'.
        for (String key : params.keySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(key);
            sb.append("=");
            sb.append(encode(params.get(key)));
        }

        return sb.toString();
    }
}
