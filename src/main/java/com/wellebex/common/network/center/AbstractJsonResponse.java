/*
 * Base for JSON interface calls, used in two ways. Built from an interface name, it prepares a
 * UrlRequest against the shared static baseUrl and adds the cached cloud token. Built from an
 * HttpResponse2, it decodes the body and reports problems through errorCode and errorInfo.
 * Subclasses receive the parsed object in parseJson only when the server reported no error.
 * baseUrl must be set before request-side instances are made, because the constructor reads it at
 * that moment.
 */
package com.wellebex.common.network.center;

import android.text.TextUtils;

import com.wellebex.common.R;
import com.wellebex.common.application.CommonApplication;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.WinnerDataCache;
import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;

abstract public class AbstractJsonResponse extends HttpRequest {
    public static String baseUrl;
    private UrlRequest request;
    protected int errorCode;
    protected String errorInfo;

    public AbstractJsonResponse(HttpResponse2 response) {
        // HttpWorker produces a null body after failed retries or an exception, so a null body
        // maps to errorCode -1 and parsing is skipped.
        if (response.getBody() == null) {
            errorCode = -1;
            errorInfo = CommonApplication.getApplication().getResources().getString(R.string.common_http_req_fail);
            return;
        }

        String str = new String(response.getBody());
        // Drops a leading byte order mark (U+FEFF), which would otherwise make the JSON parser
        // reject the text.
        if (str.startsWith(((char)65279) + "")) {
            str = str.substring(1);
        }

        try
        {
            JSONObject json = new JSONObject(str);
            // A missing error_no leaves errorCode at 0 and goes on to parseJson; a nonzero one,
            // such as "1001", stores error_info and skips parseJson.
            if(json.has("error_no")) {
                errorCode = Integer.parseInt(json.getString("error_no"));
                if(errorCode != 0) {
                    errorInfo = json.getString("error_info");
                    return;
                }
            }

            parseJson(json);
        } catch (Exception e) {
            errorCode = -2;
            errorInfo = CommonApplication.getApplication().getResources().getString(R.string.common_http_aly_fail);
        }
    }

    protected abstract void parseJson(JSONObject json) throws JSONException;

    public AbstractJsonResponse(String interfaceName) {
        request = new UrlRequest(interfaceName, "");

        // A null baseUrl takes the http branch, and setUrl is then given null.
        if (baseUrl != null && baseUrl.startsWith("https")) {
            request.setSecure(true);
        } else {
            request.setSecure(false);
        }

        request.setUrl(baseUrl);

        // attach the cached cloud token, or ask the cache to obtain one
        WinnerDataCache cache = ConfigManager2.getInstance().getCloudManager();
        String token = ConfigManager2.getInstance().getCloudManager().getString2("cloud_server_token", (String) null);
        // With no cached token, access_token is left out of this request and the cache is asked to
        // fetch one.
        if (!TextUtils.isEmpty(token)) {
            request.putParam("access_token", token);
        } else {
            cache.fetchCloudServerToken();
        }
    }



    /**
     * Usable only on instances made with the interface-name constructor, the one that creates
     * request.
     */
    protected final void putParam(String key, String value) {
        request.putParam(key, value);
    }

    @Override
    public HsHttpRequest getRequest() {
        return request;
    }

    public static void setBaseUrl(String baseUrl) {
        AbstractJsonResponse.baseUrl = baseUrl;
    }
}
