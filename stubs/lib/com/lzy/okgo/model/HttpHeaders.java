// Stand-in for the okgo library's HttpHeaders (not served): ordered request headers and the default
// Accept-Language / User-Agent values.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Locale;

public class HttpHeaders {
    public LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) headersMap.put(key, value);
    }

    public void put(HttpHeaders headers) {
        if (headers != null) headersMap.putAll(headers.headersMap);
    }

    public static String getAcceptLanguage() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + country + "," + locale.getLanguage() + ";q=0.8";
    }

    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }
}
