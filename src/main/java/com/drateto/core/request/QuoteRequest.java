/*
 * Groups the codes by the server market of their permission and sends one quote GET per group,
 * collecting the parsed items in a shared list. A countdown of outstanding groups lets the last
 * reply, success or error, build the answer. That answer lists items in the order of the input
 * codes. The error is reported only when no group returned any item.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.QuoteItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.model.CodeArrayUtils;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.L2TickParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.QuoteResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Quotes of several codes (/quotentrd5, or /quotentrd10 at level 2), one request per server
 * market, answered together in the order of the codes. Codes without permission are left out;
 * when none is left the answer is -8.
 */
public class QuoteRequest extends Request {
    /**
     * Sent as the path version and also handed to the parser, so request and parsing use the same
     * layout.
     */
    private final String apiVersion = "v3";

    public void send(String[] codes, int[] levels, int[] attrs, final IResponseCallback callback) {
        if (codes == null || codes.length == 0) {
            notifyError(callback, -4, "参数有误");
            return;
        }
        // market -> [permission, codes joined]
        final Map<String, String[]> groups = new LinkedHashMap<>();
        for (String code : codes) {
            if (TextUtils.isEmpty(code)) continue;
            String permis = MarketPermission.getInstance().getPermission(code);
            // Codes without a permission are dropped silently. A code given twice is joined into
            // its group twice.
            if (TextUtils.isEmpty(permis)) continue;
            String market = MarketPermission.getInstance().getMarket(permis);
            String[] g = groups.get(market);
            // Each group keeps the permission of its first code for the permis header, and later
            // codes only extend the comma list. For example, A then B on one market gives {permA,
            // "A,B"}.
            groups.put(market, g == null ? new String[]{permis, code} : new String[]{g[0], g[1] + "," + code});
        }
        if (groups.isEmpty()) {
            notifyError(callback, -8, "抱歉,您无该股票类型权限");
            return;
        }
        // Levels are expanded once and shared by every group. When toKeyString returns null the
        // Param header is left out.
        final int[] tempLevels = CodeArrayUtils.expandCodes(levels);
        final String param = CodeArrayUtils.toKeyString(tempLevels, attrs);
        // Info level "2" switches both the path and the parser to ten levels, otherwise five.
        final boolean tenLevels = "2".equals(AppInfo.getInfoLevel());
        final List<QuoteItem> items = new ArrayList<>();
        // Starts at the number of groups, and each reply, good or bad, takes one off. error keeps
        // only the last failure seen.
        final AtomicInteger left = new AtomicInteger(groups.size());
        final ErrorInfo[] error = new ErrorInfo[1];
        for (Map.Entry<String, String[]> g : groups.entrySet()) {
            String[][] headers = param == null
                    ? new String[][]{{"Token", AppInfo.token}, {"Symbol", g.getValue()[1]}, {"permis", g.getValue()[0]}}
                    : new String[][]{{"Token", AppInfo.token}, {"Symbol", g.getValue()[1]}, {"Param", param}, {"permis", g.getValue()[0]}};
            get(g.getKey(), tenLevels ? "/quotentrd10" : "/quotentrd5", headers, new IRequestInfoCallback() {
                @Override
                public void callback(HttpData httpData) {
                    QuoteResponse r = tenLevels
                            ? L2TickParser.parseTenLevelQuote(tempLevels, attrs, httpData.data, apiVersion)
                            : L2TickParser.parseFiveLevelQuote(tempLevels, attrs, httpData.data, apiVersion);
                    // Replies of different groups may run concurrently, so adding to the shared
                    // list is guarded by its lock.
                    synchronized (items) {
                        if (r.quoteItems != null) items.addAll(r.quoteItems);
                    }
                    done();
                }

                @Override
                public void exception(ErrorInfo errorInfo) {
                    error[0] = errorInfo;
                    done();
                }

                private void done() {
                    // Only the reply that brings the count to zero continues. With two groups, the
                    // first reply returns here and the second builds the answer.
                    if (left.decrementAndGet() > 0) return;
                    // A partial failure is not reported: if any group returned items, those are
                    // delivered and the stored error is dropped.
                    if (items.isEmpty() && error[0] != null) {
                        notifyError(callback, error[0]);
                        return;
                    }
                    QuoteResponse response = new QuoteResponse();
                    response.quoteItems = new ArrayList<>();
                    // Rebuilds the list in input-code order, adding an item once for each matching
                    // code. Items whose id matches no input code are left out.
                    for (String code : codes) {
                        for (QuoteItem item : items) {
                            if (code.equals(item.id)) response.quoteItems.add(item);
                        }
                    }
                    deliver(callback, response);
                }
            }, apiVersion);
        }
    }
}
