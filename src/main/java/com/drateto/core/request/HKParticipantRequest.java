/*
 * Requests the broker seats from the "hk" market with only the token header. The raw body is
 * stored in XmlModel, then parsed by HKParticipantParser, and the result is delivered. Request
 * failures go to notifyError. Unlike the other requests here, get is called without a version
 * argument.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.model.XmlModel;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.HKParticipantParser;
import com.drateto.core.response.IResponseCallback;

/** The Hong Kong broker seats (participant id -> name); the answer is also kept in XmlModel. */
public class HKParticipantRequest extends Request {

    public void send(final IResponseCallback callback) {
        get("hk", "/service/hkparticipant", new String[][]{{"Token", AppInfo.token}}, new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                // The raw body is stored before the parse runs, so it is kept whatever the parser
                // produces.
                XmlModel.getInstance().putAllHkParticipant(httpData.data);
                deliver(callback, HKParticipantParser.parseHkParticipants(httpData.data));
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                notifyError(callback, errorInfo);
            }
        });
    }
}
