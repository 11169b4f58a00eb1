/*
 * Serves Hong Kong price information cache-first. If the copy held in XmlModel parses to a
 * non-empty list, it is returned at once with no network call. Otherwise "/service/hkpriceinfo" is
 * fetched using the first Hong Kong permission. A fresh reply is written back to the cache only
 * when it parses to a non-empty list, but it is always passed to the callback, which must be
 * non-null.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.model.XmlModel;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.quote2.HkPriceInfoParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.quote.HkPriceInfoResponse;

/**
 * 香港市场价格信息
 */

public class HkPriceInfoRequest extends Request {
    public void send(final IResponseCallback callback) {
        IRequestInfoCallback callback1 = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData data) {
                HkPriceInfoResponse hkPriceInfoResponse = new HkPriceInfoParser().parse(data.data);
                // Caching only non-empty results means a later call fetches again instead of
                // serving an empty list from the cache.
                if (hkPriceInfoResponse.hkPriceInfo != null && !hkPriceInfoResponse.hkPriceInfo.isEmpty()) {
                    XmlModel.getInstance().putHkPriceInfo(data.data);
                }
                callback.callback(hkPriceInfoResponse);
            }

            @Override
            public void exception(ErrorInfo error) {
                notifyError(callback, error);
            }
        };

        String cache = XmlModel.getInstance().getHkPriceInfo();
        HkPriceInfoResponse hkPriceInfoResponse = new HkPriceInfoParser().parse(cache);
        if (hkPriceInfoResponse.hkPriceInfo != null && !hkPriceInfoResponse.hkPriceInfo.isEmpty()) {
            callback.callback(hkPriceInfoResponse);
        } else {
            String permission = MarketPermission.getInstance().takeHkFirstPermission();
            String[][] command = {{"Token", AppInfo.token}, {"permis", permission}};
            get(MarketPermission.getInstance().getMarket(permission), "/service/hkpriceinfo", command, callback1, "v1");
        }
    }
}
