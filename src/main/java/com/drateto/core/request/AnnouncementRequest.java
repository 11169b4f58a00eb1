/*
 * Fetches announcements from the "pb" market at "/service/announcement". The Param header joins a
 * fixed prefix, the platform and the package name with underscores. The parsed result goes to the
 * callback, and a JSON failure goes to fail.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.AppInfoParser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class AnnouncementRequest extends Request {

    public void send(final IResponseCallback callback) {
        IRequestInfoCallback infoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    callback.callback(AppInfoParser.parseAnnouncement(httpData.data));
                } catch (JSONException e) {
                    L.printStackTrace(e);
                    // On a parse failure, fail gets the raw HttpData rather than an ErrorInfo.
                    fail(callback, httpData);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                fail(callback, errorInfo);
            }
        };

        String[][] header = new String[][]{
                {"Token", AppInfo.token},
                {"Param", "00675_" + AppInfo.platform + "_" + AppInfo.packageName}
        };
        get("pb", "/service/announcement", header, infoCallback);
    }
}
