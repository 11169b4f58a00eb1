/*
 * Requests plate quotes for the given codes from the "bk" market, with the token and codes sent as
 * headers. The body is parsed by the same static parser used for plate sorting, and the result is
 * delivered. Request failures are forwarded through notifyError.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.BankuaisortingParser;
import com.drateto.core.response.IResponseCallback;

/** Quotes of plates (/bkquotelist), JSON rows as the plate sorting. */
public class BanKuaiQuoteRequest extends Request {

    public void send(String codes, final IResponseCallback callback) {
        get("bk", "/bkquotelist", new String[][]{{"Token", AppInfo.token}, {"Symbol", codes}}, new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                deliver(callback, BankuaisortingParser.parseBankuaisorting(httpData.data));
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                notifyError(callback, errorInfo);
            }
        }, "v1");
    }
}
