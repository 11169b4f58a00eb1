/*
 * Looks up the code's permission and uses it to pick the server. It then GETs the ex-rights list
 * under v1 with token, symbol and permission headers. The parsed events are stored in CacheFuQuanK
 * under the code before the callback runs. send and sendV2 differ only in which response type
 * wraps the same list.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.CacheFuQuanK;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.Delimiters;
import com.drateto.core.parser.FQItem;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.OHLCSubResponse;
import com.drateto.core.response.OHLCSubResponseV2;
import com.drateto.core.response.Response;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Ex-rights events of a code (/fq): one record per event, fields date (yyyyMMdd), bonus shares,
 * capitalised shares, allotted shares (per share), allotment price and cash dividend (per share).
 */
public class OHLCSubRequest extends Request {

    public void send(String code, IResponseCallback callback) {
        request(code, callback, false);
    }

    public void sendV2(String code, IResponseCallback callback) {
        request(code, callback, true);
    }

    private void request(final String code, final IResponseCallback callback, final boolean v2) {
        String permis = MarketPermission.getInstance().getPermission(code);
        // Without a permission no request is sent and the callback gets -8, since both the server
        // choice and the permis header depend on it.
        if (permis == null) {
            notifyError(callback, -8, "抱歉,您无该股票类型权限");
            return;
        }
        String[][] headers = {{"Token", AppInfo.token}, {"Symbol", code}, {"permis", permis}};
        get(MarketPermission.getInstance().getMarket(permis), "/fq", headers, new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                // parse never returns null, so an empty or missing body caches and delivers an
                // empty list.
                CopyOnWriteArrayList<FQItem> fq = parse(httpData.data);
                // Caching comes before delivery, so the cache already holds this list when the
                // callback runs.
                CacheFuQuanK.getInstance().addToCache(code, fq);
                Response r;
                if (v2) {
                    OHLCSubResponseV2 r2 = new OHLCSubResponseV2();
                    r2.fq = fq;
                    r = r2;
                } else {
                    OHLCSubResponse r1 = new OHLCSubResponse();
                    r1.fq = fq;
                    r = r1;
                }
                deliver(callback, r);
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                notifyError(callback, errorInfo);
            }
        }, "v1");
    }

    private static CopyOnWriteArrayList<FQItem> parse(String data) {
        CopyOnWriteArrayList<FQItem> list = new CopyOnWriteArrayList<>();
        if (data == null || data.isEmpty()) return list;
        for (String record : data.split(Delimiters.RECORD_SEP)) {
            // The -1 limit keeps trailing empty strings, so a record whose last field is empty
            // still splits into six parts and is kept.
            String[] f = record.split(Delimiters.FIELD_SEP, -1);
            // Records with fewer than six fields are skipped and fields past the sixth are
            // ignored. Values are stored as the raw strings.
            if (f.length < 6) continue;
            FQItem item = new FQItem();
            item.dateTime = f[0];
            item.bonusProportion = f[1];
            item.increaseProportion = f[2];
            item.allotmentProportion = f[3];
            item.allotmentPrice = f[4];
            item.bonusAmount = f[5];
            list.add(item);
        }
        return list;
    }
}
