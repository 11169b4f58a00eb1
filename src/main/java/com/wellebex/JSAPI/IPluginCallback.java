package com.wellebex.JSAPI;

import org.json.JSONArray;
import org.json.JSONObject;

/** Where a JSAPI plugin sends its result back to the calling page. */
public interface IPluginCallback {
    void sendSuccessInfoJavascript(JSONObject result);

    void sendSuccessInfoJavascript(JSONArray result);

    /** Failure with a code from JSErrors and extra information. */
    void sendFailInfoJavascript(JSONObject result, String errorCode, String extInfo);

    void sendFailInfoJavascript(String errorMessage, String errorCode, String errorNo, String extInfo);

    void sendFailInfoJavascript(String errorCode, String errorInfo);

    /** Address of the page that made the call. */
    String getBundleUrl();
}
