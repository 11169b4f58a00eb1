/*
 * Builds a map of request parameters, starting with a Token entry taken from AppInfo.token when
 * the builder is created. Each setter stores one key and returns the builder, so calls can be
 * chained.
 */
package com.drateto.core.request2;

import com.drateto.core.AppInfo;

import java.util.HashMap;
import java.util.Map;

/**请求参数构建器，默认带上Token<br>*/
public class RequestBuilder {

    /**
     * Keys are unique, so setting a key again replaces its earlier value, including Token.
     */
    protected HashMap<String, String> params = new HashMap<String, String>();

    protected RequestBuilder() {
        params.put("Token", AppInfo.token);
    }

    public static RequestBuilder create() {
        return new RequestBuilder();
    }

    public RequestBuilder setSymbol(String symbol) {
        params.put("Symbol", symbol);
        return this;
    }

    public RequestBuilder addParam(String name, String value) {
        params.put(name, value);
        return this;
    }

    /**
     * Returns the live map, so changes made through it affect this builder.
     */
    public HashMap<String, String> getParams() {
        return params;
    }

    public RequestBuilder setSrc(String srcValue) {
        params.put("src", srcValue);
        return this;
    }

    /**
     * Each row is {key, value}; rows follow the HashMap's iteration order, not the order the keys
     * were added.
     */
    public String[][] toArray() {
        String p[][] = new String[params.size()][2];
        int i = 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            p[i][0] = entry.getKey();
            p[i][1] = entry.getValue();
            i++;
        }
        return p;
    }

    public RequestBuilder setParam(String param) {
        params.put("Param", param);
        return this;
    }
}
