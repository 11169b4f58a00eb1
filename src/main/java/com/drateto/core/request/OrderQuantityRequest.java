/*
 * Requests the order quantity at each price level for a product code and passes the parsed result
 * to the caller. The four-argument send checks the code and then acts on AppInfo's info level. At
 * level "2" it resolves the permission and market from the code and issues an "/orderQty" GET. At
 * level "1" it reports error 9999. The shorter overloads forward with a null symbol and currency.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.BookParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;

/**
 * 档位挂单量请求
 *
 */
public class OrderQuantityRequest extends Request {

    private final String tag = OrderQuantityRequest.class.getSimpleName();

    /**
     *
     * @param codeSuffix  codeSuffix 详见商品代码
     * @param callback  IResponseCallback 获取数据后会自动回调到该callback
     */
    public void send(final String codeSuffix, final IResponseCallback callback) {
        send(codeSuffix, null, null, callback);
    }

    /**
     *
     * @param codeSuffix  codeSuffix 详见商品代码
     * @param callback  IResponseCallback 获取数据后会自动回调到该callback
     */
    @Deprecated
    public void send(final String codeSuffix, final String market, final IResponseCallback callback) {
        // The market argument is ignored; the call forwards to the two-argument form.
        send(codeSuffix, callback);
    }

    public void send(String codeSuffix, final String symbol, final String currency, final IResponseCallback callback) {

        // An empty or null code ends here with error -4, which is reported only when a callback is
        // given.
        if (TextUtils.isEmpty(codeSuffix)) {
            if (callback != null) {
                notifyError(callback, -4, "参数有误");
            }
            return;
        }

        String infoLevel = AppInfo.getInfoLevel();
        if (infoLevel.equals("2")) {
            IRequestInfoCallback requestInfoCallback = new IRequestInfoCallback() {
                @Override
                public void callback(HttpData httpData) {
                    try {
                        // symbol and currency are not sent to the server; they go only to the
                        // parser. Any exception, whether from parsing or from inside the caller's
                        // callback, is turned into error -1.
                        callback.callback(BookParser.parseOrderQuantity(httpData.data, symbol, currency));
                    } catch (Exception e) {
                        L.printStackTrace(e);
                        notifyError(callback, -1, "数据解析失败");
                    }
                }

                @Override
                public void exception(ErrorInfo errorInfo) {
                    notifyError(callback, errorInfo);
                }
            };

            // The permission string is looked up from the code. It then decides which market host
            // the request goes to, and it is also sent as the permis header.
            String permis = MarketPermission.getInstance().getPermission(codeSuffix);
            String market = MarketPermission.getInstance().getMarket(permis);

            String[][] calldata = new String[3][];
            calldata[0] = new String[] {"Token", AppInfo.token};
            calldata[1] = new String[] { "Symbol", codeSuffix };
            calldata[2] = new String[] { "permis", permis };
            get(market, "/orderQty", calldata, requestInfoCallback);
        } else if (infoLevel.equals("1")) {
            notifyError(callback, 9999, "No Permission");
        }
    }
}
