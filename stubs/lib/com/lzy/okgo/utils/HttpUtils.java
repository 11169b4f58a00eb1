// Stand-in for the okgo library's HttpUtils (not served):
// request builder with the headers, and URL with query parameters.
package com.lzy.okgo.utils;

import com.lzy.okgo.model.HttpHeaders;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

public class HttpUtils {
    public static Request.Builder appendHeaders(HttpHeaders headers) {
        Headers.Builder hb = new Headers.Builder();
        for (Map.Entry<String, String> e : headers.headersMap.entrySet()) hb.add(e.getKey(), e.getValue());
        return new Request.Builder().headers(hb.build());
    }

    public static String createUrlFromParams(String url, Map<String, List<String>> params) {
        StringBuilder sb = new StringBuilder(url);
        char sep = url.indexOf('?') >= 0 ? '&' : '?';
        try {
            for (Map.Entry<String, List<String>> e : params.entrySet()) {
                for (String v : e.getValue()) {
                    sb.append(sep).append(e.getKey()).append('=').append(URLEncoder.encode(v, "UTF-8"));
                    sep = '&';
                }
            }
        } catch (UnsupportedEncodingException e) {
            OkLogger.e(e);
        }
        return sb.toString();
    }
}
