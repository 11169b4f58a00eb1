/*
 * Concrete JSON call wrapper with two roles. Built from an interface name, it creates a UrlRequest
 * against the static baseUrl. Built from an HttpResponse2, it keeps the whole parsed object for
 * getJson and records errorNo and errorInfo. Unlike AbstractJsonResponse, it attaches no token and
 * keeps the JSON even when the server reports an error.
 */
package com.wellebex.common.network.center;

import com.wellebex.common.R;
import com.wellebex.common.application.CommonApplication;
import com.wellebex.common.json.JSONObject;

public class JsonResponse extends HttpRequest {

    /**
     * Defaults to "", which selects http and gives an empty host until it is set.
     */
    public static String baseUrl = "";

    private UrlRequest request;

    private JSONObject json;

    protected int errorNo;

    protected String errorInfo;

    private int requestId;

    public JsonResponse(HttpResponse2 response) {
        // Returns before the try block, so requestId stays 0 for a null body.
        if (response.getBody() == null) {
            errorNo = -1;
            errorInfo = CommonApplication.getApplication().getResources().getString(R.string.common_http_req_fail);
            return;
        }

        String str = new String(response.getBody());
        if (str.startsWith(((char) 65279) + "")) {
            str = str.substring(1);
        }

        try {
            json = new JSONObject(str);
            if (json.has("error_no")) {
                // A non-numeric error_no throws here and is reported as -2, although json has
                // already been assigned.
                errorNo = Integer.parseInt(json.getString("error_no"));
                if (errorNo != 0) {
                    errorInfo = json.getString("error_info");
                }
            }
        } catch (Exception e) {
            errorNo = -2;
            errorInfo = CommonApplication.getApplication().getResources().getString(R.string.common_http_aly_fail);
        } finally {
            // Placed in finally so the id is recorded even when parsing fails.
            requestId = response.getId();
        }
    }

    public JsonResponse(String interfaceName) {
        request = new UrlRequest(interfaceName, "");

        if (baseUrl.startsWith("https")) {
            request.setSecure(true);
        } else {
            request.setSecure(false);
        }

        request.setUrl(baseUrl);
    }

    @Override
    public HsHttpRequest getRequest() {
        return request;
    }

    public JSONObject getJson() {
        return json;
    }
}
