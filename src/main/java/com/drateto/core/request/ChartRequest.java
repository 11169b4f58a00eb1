/*
 * Charts only the first comma-separated code. Its market is the text after the last dot, its
 * subtype is empty, and ChartRequestV2 fetches it with preClose true. Null or empty codes report
 * error -4 and send no request.
 */
package com.drateto.core.request;

import com.drateto.core.QuoteItem;
import com.drateto.core.response.IResponseCallback;

/** Intraday chart of the first of a list of codes ("a.sh,b.sz"). */
public class ChartRequest extends Request {

    public void send(String codes, String type, IResponseCallback callback) {
        if (codes == null || codes.isEmpty()) {
            notifyError(callback, -4, "参数有误");
            return;
        }
        QuoteItem item = new QuoteItem();
        item.id = codes.split(",")[0];
        item.market = item.id.substring(item.id.lastIndexOf('.') + 1);
        item.subtype = "";
        new ChartRequestV2().send(item, type, callback, true);
    }
}
