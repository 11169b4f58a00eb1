/*
 * Sends the comma-joined codes as one /tick request, with the caller's Param, to the server of the
 * first code's permission. It delivers what TickParser2 builds from the body.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.TickParser2;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;

/** Ticks of codes (/tick): Param "limit,count,-1"; JSON {"trd1":[[..],..]}. */
public class TickRequest extends Request {

    /**
     * Only the first code picks the server and the permis header, so all codes should share its
     * market. The parser gets the text after the last dot of the whole string; for example,
     * "600000.sh,000001.sz" gives "sz".
     */
    public void send(final String codes, String param, final String subtype, final IResponseCallback callback) {
        get(MarketPermission.getInstance().getMarket(MarketPermission.getInstance().getPermission(codes.split(",")[0])), "/tick", new String[][]{{"Token", AppInfo.token}, {"Symbol", codes}, {"Param", param}, {"permis", MarketPermission.getInstance().getPermission(codes.split(",")[0])}}, new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                deliver(callback, new TickParser2().parseTicks(codes.substring(codes.lastIndexOf('.') + 1), httpData.data, null, subtype));
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                notifyError(callback, errorInfo);
            }
        }, "v1");
    }
}
