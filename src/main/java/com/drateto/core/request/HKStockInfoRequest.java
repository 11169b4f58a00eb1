/*
 * Checks the permission for the codes first; without one it reports -8 and sends nothing.
 * Otherwise it sends the token, codes and permission as headers to the market that
 * MarketPermission maps the permission to. The CAS and VCM fields of the JSON body are copied into
 * one HKOthersInfo and delivered, and absent keys become empty strings. A body that is not JSON
 * goes to fail, and request failures go to notifyError.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HKOthersInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.HKStockInfoResponse;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONObject;

/** Closing-auction (CAS) and volatility-control (VCM) state of a Hong Kong code (/service/hkstockinfo), JSON. */
public class HKStockInfoRequest extends Request {

    public void send(String codes, String subtype, final IResponseCallback callback) {
        String permis = MarketPermission.getInstance().getPermission(codes);
        // A null and an empty permission are both treated as no access.
        if (permis == null || permis.isEmpty()) {
            notifyError(callback, -8, "抱歉,您无该股票类型权限");
            return;
        }
        String[][] headers = {{"Token", AppInfo.token}, {"Symbol", codes}, {"permis", permis}};
        get(MarketPermission.getInstance().getMarket(permis), "/service/hkstockinfo", headers, new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                HKStockInfoResponse r = new HKStockInfoResponse();
                try {
                    JSONObject o = new JSONObject(httpData.data);
                    HKOthersInfo i = new HKOthersInfo();
                    i.casDataTimestamp = o.optString("casDataTimestamp");
                    i.casLowerPrice = o.optString("casLowerPrice");
                    i.casUpperPrice = o.optString("casUpperPrice");
                    i.casReffPrice = o.optString("casReffPrice");
                    i.casOrdImbDirection = o.optString("casOrdImbDirection");
                    i.casOrdImbQty = o.optString("casOrdImbQty");
                    i.vcmDataTimestamp = o.optString("vcmDataTimestamp");
                    i.vcmStartTime = o.optString("vcmStartTime");
                    i.vcmEndTime = o.optString("vcmEndTime");
                    i.vcmLowerPrice = o.optString("vcmLowerPrice");
                    i.vcmUpperPrice = o.optString("vcmUpperPrice");
                    i.vcmReffPrice = o.optString("vcmReffPrice");
                    // info is attached only after every field has been read; if the body cannot be
                    // parsed, the response is dropped and fail is called instead.
                    r.info = i;
                } catch (Exception e) {
                    fail(callback, httpData);
                    // The return keeps deliver from running after fail, so the callback gets a
                    // single outcome.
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
