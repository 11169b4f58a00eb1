/*
 * Fetches the Connect quotas from the "hk" market with only the token header. Four string fields
 * of the JSON body are copied into an HKMarInfoResponse, and a missing key becomes an empty
 * string. A body that is not a JSON object goes to fail instead of deliver. Request failures go to
 * notifyError.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.response.HKMarInfoResponse;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONObject;

/** Daily quotas of the Shanghai / Shenzhen Hong Kong Connect (/service/hkmarinfo), JSON. */
public class HKMarInfoRequest extends Request {

    public void send(final IResponseCallback callback) {
        get("hk", "/service/hkmarinfo", new String[][]{{"Token", AppInfo.token}}, new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                HKMarInfoResponse r = new HKMarInfoResponse();
                try {
                    JSONObject o = new JSONObject(httpData.data);
                    r.shInitialQuota = o.optString("shInitialQuota");
                    r.shRemainQuota = o.optString("shRemainQuota");
                    r.szInitialQuota = o.optString("szInitialQuota");
                    r.szRemainQuota = o.optString("szRemainQuota");
                } catch (Exception e) {
                    // The return keeps deliver from running after fail, so the callback sees
                    // exactly one outcome.
                    fail(callback, httpData);
                    return;
                }
                deliver(callback, r);
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                notifyError(callback, errorInfo);
            }
        }, "v1");
    }
}
