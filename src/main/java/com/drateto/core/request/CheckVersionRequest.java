/*
 * Asks the server for application version information and hands the caller a CheckVersionResponse
 * holding description, download, version and status strings. The request goes to
 * /service/chkVersion on the pb market, carrying the token and a Param built from a fixed prefix,
 * the platform and the package name.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.CheckVersion;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.response.CheckVersionResponse;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查版本服务
 */
public class CheckVersionRequest extends Request {
    /**
     * 请求版本信息
     */
    public void send(final IResponseCallback listener) {
        IRequestInfoCallback ircb = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    CheckVersionResponse response = new CheckVersionResponse();
                    response.info = new CheckVersion();

                    // An empty or missing body still yields a response, with info left as a blank
                    // CheckVersion; optString fills absent keys with empty strings.
                    if (httpData.data != null && httpData.data.length() > 0) {
                        JSONObject version = new JSONObject(httpData.data);
                        JSONObject info = version.getJSONObject("versioninfo");
                        response.info.desc = info.optString("desc");
                        response.info.download = info.optString("download");
                        response.info.ver = info.optString("ver");
                        response.info.status = info.optString("status");
                    }

                    listener.callback(response);
                } catch (JSONException ex) {
                    L.printStackTrace(ex);
                    callbackDataError(listener, httpData);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                callbackException(listener, errorInfo);
            }
        };


        String param4Check = "00675_" + AppInfo.platform + "_" + AppInfo.packageName;
        String path = "/service/chkVersion";
        String[][] param = {{"Token", AppInfo.token}, {"Param", param4Check}};

        get("pb", path, param, ircb);
    }
}
