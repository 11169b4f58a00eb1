package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.UpdownsParser;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.util.DateUtility;

/** Rising, unchanged and falling counts of a market (/updowns). */
public class UpdownsRequest extends Request {

    /** market: market letters ("SHSZ") or a code's symbol ("430001.oc"), whose server is its market's. */
    public void send(String market, final IResponseCallback callback) {
        get(DateUtility.getMarket(market), "/updowns", new String[][]{{"Token", AppInfo.token}, {"Symbol", market}}, new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                deliver(callback, new UpdownsParser().parseUpdowns(httpData.data));
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                notifyError(callback, errorInfo);
            }
        }, "v1");
    }
}
