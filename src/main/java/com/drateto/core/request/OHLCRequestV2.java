/*
 * Fetches candlestick (K-line) history for a quote. The five-argument send validates its input,
 * hands futures codes to KLineFuturesRequest and picks an action name from the bar type and
 * adjustment mode. It then resolves permission and module and issues a v3 GET, whose callback
 * parses the data and builds a bar for the current session from the live quote. That bar is
 * appended or merged through appendKLine, or, for backward-adjusted day-or-longer bars, first
 * adjusted in adjustAndSend. The limit-based send instead builds a path with buildKLineUrl, or a
 * gb-specific query, and returns the parsed list without adding a live bar.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.KLineParser;
import com.drateto.core.parser.PriceAdjuster;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.OHLCResponse;
import com.drateto.core.response.OHLCSubResponse;
import com.drateto.core.response.Response;
import com.drateto.core.util.ExchangeUtil;
import com.drateto.core.util.FormatUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * K线数据请求
 */
public class OHLCRequestV2 extends Request {

    /**
     * Parses a yyyyMMdd number such as 20240105 and returns its week number under the Locale.CHINA
     * calendar's week rules; a parse failure throws ParseException, which appendKLine catches.
     */
    private int getWeekOfYear(long date) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date dateTime = sdf.parse(Long.toString(date));
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(dateTime);
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * Folds tmpItem into cItem and returns cItem: the open comes from tmpItem, high and low keep
     * the extreme of the two, close is left as cItem's, and volume and amount are summed only when
     * bCalVo is set. appendKLine calls it as mergeItem(newBar, lastBar, …), so the new bar takes
     * the older bar's open. Example: last bar open 10, high 12, low 9; new bar open 11, high 13,
     * low 10 gives open 10, high 13, low 9 with the new bar's close.
     */
    private OHLCItem mergeItem(OHLCItem cItem, OHLCItem tmpItem, boolean bCalVo) {
        cItem.openPrice = tmpItem.openPrice;
        if (FormatUtility.formatStringToFloat(tmpItem.highPrice) >
                FormatUtility.formatStringToFloat(cItem.highPrice)) {
            cItem.highPrice = tmpItem.highPrice;
        }
        if (FormatUtility.formatStringToFloat(tmpItem.lowPrice) <
                FormatUtility.formatStringToFloat(cItem.lowPrice)) {
            cItem.lowPrice = tmpItem.lowPrice;
        }
        if (bCalVo) {
            // Double sum turned to text without an exponent, e.g. "100" and "50" give "150.0"; the
            // amount below is summed as long, so "200" and "300" give "500".
            cItem.tradeVolume = FormatUtility.toPlainString(FormatUtility.formatStringToDouble(tmpItem.tradeVolume) +
                    FormatUtility.formatStringToDouble(cItem.tradeVolume));
            cItem.transaction_price = "" + (FormatUtility.formatStringToLong(tmpItem.transaction_price) +
                    FormatUtility.formatStringToLong(cItem.transaction_price));
        }
        return cItem;
    }

    /**
     * 构建K线请求路径, 例如 /sz1/mink/000001?today=n&period=1
     */
    private String buildKLineUrl(String stockCode, String subType, String kLineDataType, int recovered) {
        // Any unmatched market suffix leaves the sh1 default.
        String exchange = "sh1";

        // The text after the first dot picks the market; for sh, subtype 3002 selects sho instead
        // of sh1.
        switch (stockCode.substring(stockCode.indexOf(".") + 1)) {
            case "sh":
                exchange = subType.equals("3002") ? "sho" : "sh1";
                break;
            case "sz":
                exchange = "sz1";
                break;
            case "hk":
                exchange = "hk";
                break;
            case "bj":
                exchange = "bj";
                break;
            default:
                break;
        }

        String path = "mink";

        String period = "";

        // Day-or-longer types share the dayk path and differ only by period; minute types keep
        // mink with a minute count; any other type gives mink with no period. The day type is
        // matched as "dayk " with its trailing space, as everywhere in this class.
        switch (kLineDataType) {
            case "dayk ":
                path = "dayk";
                break;
            case "weekk":
                path = "dayk";
                period = "&period=week";
                break;
            case "monthk":
                path = "dayk";
                period = "&period=month";
                break;
            case "yeark":
                path = "dayk";
                period = "&period=year";
                break;
            case "m1":
                period = "&period=1";
                break;
            case "m5":
                period = "&period=5";
                break;
            case "m15":
                period = "&period=15";
                break;
            case "m30":
                period = "&period=30";
                break;
            case "m60":
                period = "&period=60";
                break;
            case "m120":
                period = "&period=120";
                break;
            default:
                break;
        }

        // Drops the suffix, so 000001.sz becomes 000001; both send methods reject ids without a
        // dot before this is reached.
        stockCode = stockCode.substring(0, stockCode.indexOf("."));

        String recoverStr = "";

        // 0 asks for forward adjustment and 1 for backward; any other value, such as the -1 used
        // by the short send, adds nothing.
        switch (recovered) {
            case 0:
                recoverStr = "&recovered=forward";
                break;
            case 1:
                recoverStr = "&recovered=backward";
                break;
            default:
                break;
        }

        // Example: 600000.sh with subtype not 3002, weekk and recovered 0 gives
        // /sh1/dayk/600000?today=n&period=week&recovered=forward; 000001.sz, m1 and recovered 2
        // give /sz1/mink/000001?today=n&period=1.
        return "/" + exchange + "/" + path + "/" + stockCode + "?today=n" + period + recoverStr;
    }

    /**
     * 填充K线数据, 保证数据的连续性
     */
    private CopyOnWriteArrayList<OHLCItem> appendKLine(CopyOnWriteArrayList<OHLCItem> cItems, String kLineDataType,
                                                       QuoteItem quoteItem, OHLCItem tmpItem) {
        // A quote without id or datetime, a null list, or a bar without a date leaves the list
        // untouched, so the null bar the caller may pass is simply ignored.
        if (quoteItem == null || quoteItem.id == null || quoteItem.id.length() == 0 || quoteItem.datetime == null) {
            return cItems;
        }

        if (cItems == null || tmpItem == null || tmpItem.datetime == null) {
            return cItems;
        }

        // Dates are compared as yyyyMMdd longs against the last bar only. An empty list takes the
        // new bar whatever the type; for minute and unrecognised types a non-empty list is
        // returned unchanged.
        if (cItems.size() > 0) {
            OHLCItem cItem = cItems.get(cItems.size() - 1);
            long tmp = FormatUtility.formatStringToLong(tmpItem.datetime);
            long c = FormatUtility.formatStringToLong(cItem.datetime);

            // A same-day bar replaces the last one only when the last bar's volume text is "一",
            // the new one's isn't, and the new volume parses larger; the merge keeps the last open
            // and does not add volumes. A later day is appended; anything else changes nothing.
            if (kLineDataType.equals("dayk ")) {
                if (tmp == c &&
                        tmpItem.tradeVolume != null && cItem.tradeVolume != null &&
                        !tmpItem.tradeVolume.equalsIgnoreCase("一") && cItem.tradeVolume.equalsIgnoreCase("一") &&
                        FormatUtility.formatStringToFloat(tmpItem.tradeVolume) > FormatUtility.formatStringToFloat(cItem.tradeVolume)) {
                    cItems.set(cItems.size() - 1, mergeItem(tmpItem, cItem, false));
                } else if (tmp > c) {
                    cItems.add(tmpItem);
                }
            } else if (kLineDataType.equals("weekk")) {
                // An older or same-date bar is ignored; after that, a later year appends, while
                // within the same year the week number decides: same week merges with summed
                // volume and amount, a later week appends, an earlier week is dropped. Example:
                // last bar 20240102 and new 20240104 merge when getWeekOfYear returns the same
                // number for both.
                if (tmp <= c) {
                    return cItems;
                }

                // Dividing by 10000 leaves the year, e.g. 20240315 gives 2024.
                long tmpY = tmp / 10000;
                long cY = c / 10000;

                if (tmpY <= cY) {
                    if (tmpY != cY) {
                        return cItems;
                    }

                    try {
                        int temp_cntIndex = getWeekOfYear(tmp);
                        int temp_cntIndex2 = getWeekOfYear(c);

                        if (temp_cntIndex == temp_cntIndex2) {
                            cItems.set(cItems.size() - 1, mergeItem(tmpItem, cItem, true));
                        } else if (temp_cntIndex < temp_cntIndex2) {
                            return cItems;
                        } else {
                            cItems.add(tmpItem);
                        }
                    } catch (ParseException e) {
                        // An unparsable date leaves the list as it was.
                        L.printStackTrace(e);
                        return cItems;
                    }

                } else {
                    cItems.add(tmpItem);
                }
            } else if (kLineDataType.equals("monthk")) {
                if (tmp <= c) {
                    return cItems;
                }

                long tmpY = tmp / 10000;
                long cY = c / 10000;

                if (tmpY <= cY) {
                    if (tmpY != cY) {
                        return cItems;
                    }

                    // Division by 100 then modulo 100 extracts the month: 20240315 / 100 = 202403,
                    // % 100 = 3. So 20240315 merges onto 20240302 with summed volume, and a later
                    // month appends.
                    long tmpM = tmp / 100 % 100;
                    long cM = c / 100 % 100;

                    if (tmpM == cM) {
                        cItems.set(cItems.size() - 1, mergeItem(tmpItem, cItem, true));
                    } else if (tmpM < cM) {
                        return cItems;
                    } else {
                        cItems.add(tmpItem);
                    }
                } else {
                    cItems.add(tmpItem);
                }
            } else if (kLineDataType.equals("yeark") && tmp > c) {
                long tmpY = tmp / 10000;
                long cY = c / 10000;

                if (tmpY == cY) {
                    cItems.set(cItems.size() - 1, mergeItem(tmpItem, cItem, true));
                } else if (tmpY < cY) {
                    return cItems;
                } else {
                    cItems.add(tmpItem);
                }
            }
        } else {
            cItems.add(tmpItem);
        }
        return cItems;
    }

    /**
     * 复权之后的处理
     */
    private void adjustAndSend(final QuoteItem quoteItem, final int recovered,
                               final OHLCResponse response, final OHLCItem tmpItem,
                               final String kLineDataType, final IResponseCallback callback) {

        // Nothing is fetched when there is no bar to adjust.
        if (null == tmpItem) {
            return;
        }

        final String stockCode = quoteItem.id;
        final String subtype = quoteItem.subtype;

        // Fetches the adjustment factors for the stock first; the bar is adjusted, appended and
        // delivered only inside that callback, and a failure of this request goes to onException
        // instead.
        OHLCSubRequest ohlcSR = new OHLCSubRequest();

        ohlcSR.send(stockCode, new IResponseInfoCallback() {

            @Override
            public void exception(ErrorInfo e) {
                onException(callback, e);
            }

            @Override
            public void callback(Response baseResponse) {
                OHLCSubResponse subResponse = (OHLCSubResponse) baseResponse;

                OHLCItem cItem = new OHLCItem();

                // 0 applies forward adjustment and 1 backward; send only routes recovered 1 here,
                // and any other value leaves a blank OHLCItem to append.
                if (recovered == 0) {
                    cItem = PriceAdjuster.forwardAdjust(tmpItem, subResponse.fq, quoteItem);
                } else if (recovered == 1) {
                    cItem = PriceAdjuster.backwardAdjust(tmpItem, subResponse.fq, quoteItem);
                }

                // Codes containing hk with subtype 1400 get zero volume on the adjusted bar only;
                // the unadjusted path in send zeroes every bar instead.
                if (stockCode != null && stockCode.contains("hk") &&
                        subtype != null && !subtype.equals("") && subtype.equals("1400") && cItem != null) {
                    cItem.tradeVolume = "0";
                }

                // Appending after adjustment means any merge uses the adjusted prices.
                response.historyItems = appendKLine(response.historyItems, kLineDataType, quoteItem, cItem);

                callback.callback(response);
            }
        });
    }

    /**
     * Matches on the code's ending, so codes ending hk or bj are refused by both validating send
     * methods.
     */
    private boolean isHkOrBj(String quoteId) {
        return quoteId.endsWith("hk") || quoteId.endsWith("bj");
    }

    /**
     * 港股和北交所代码不发请求, 直接回调参数错误
     */
    public void send(final QuoteItem quoteItem, final String kLineDataType,
                     final int recovered, final String param,
                     final IResponseCallback callback) {

        // A null or empty id or type, an id without a dot, an hk or bj code, or a missing callback
        // stops here; error -4 is sent only when there is a callback to receive it.
        if (quoteItem == null || TextUtils.isEmpty(quoteItem.id) || TextUtils.isEmpty(kLineDataType) ||
                !quoteItem.id.contains(".") || isHkOrBj(quoteItem.id) || null == callback) {
            if (null != callback) {
                onError(callback, -4, "参数有误");
            }
            return;
        }

        // Appends # to a non-empty param lacking one, e.g. 20 becomes 20#, while null or empty
        // stays as is; this marked form goes only to the futures request, and the v3 body below
        // uses the raw param.
        String paramBack = !TextUtils.isEmpty(param) && !param.contains("#") ? param + "#" : param;

        // Futures codes are handed off whole and skip the permission lookup below.
        if (ExchangeUtil.futuresCode(quoteItem.id)) {
            new KLineFuturesRequest().send(quoteItem, paramBack, kLineDataType, callback);
            return;
        }

        final String pStockCode = quoteItem.id;
        final String pSubtype = quoteItem.subtype;

        IRequestInfoCallback irequestInfoCallback = new IRequestInfoCallback() {

            @Override
            public void exception(ErrorInfo e) {
                onException(callback, e);
            }

            @Override
            public void callback(HttpData httpData) {
                // Parsing depends on bar type, market and subtype; a null list is replaced by an
                // empty one so later size checks and appends work.
                OHLCResponse response = KLineParser.parseOHLC(kLineDataType, httpData.data,
                        quoteItem.market, quoteItem.subtype);

                if (response.historyItems == null) {
                    response.historyItems = new CopyOnWriteArrayList<OHLCItem>();
                }

                // Builds the current session's bar from the live quote so the history ends with
                // it.
                OHLCItem tmpItem = new OHLCItem();

                try {
                    // Prices become integers scaled by 10^decimals and rounded: decimals 2 and
                    // lastPrice 10.256 give round(1025.6) = 1026, stored as "1026". The date keeps
                    // the first eight characters of datetime.
                    int decimals = FormatUtility.getSuffixRetainLen2(quoteItem.market, quoteItem.subtype);
                    tmpItem.datetime = quoteItem.datetime.substring(0, 8);

                    tmpItem.openPrice = (Math.round(FormatUtility.formatStringToFloat(quoteItem.openPrice) *
                            Math.pow(10, decimals))) + "";

                    tmpItem.highPrice = (Math.round(FormatUtility.formatStringToFloat(quoteItem.highPrice) *
                            Math.pow(10, decimals))) + "";

                    tmpItem.lowPrice = (Math.round(FormatUtility.formatStringToFloat(quoteItem.lowPrice) *
                            Math.pow(10, decimals))) + "";

                    tmpItem.closePrice = (Math.round(FormatUtility.formatStringToFloat(quoteItem.lastPrice) *
                            Math.pow(10, decimals))) + "";

                    // An empty volume becomes "0"; a null volume throws and lands in the catch
                    // below.
                    tmpItem.tradeVolume = quoteItem.volume.equals("") ? "0" : quoteItem.volume;
                    tmpItem.transaction_price = quoteItem.amount;

                    // When high or low rounds to 0, the last parsed bar is reused as the current
                    // one and re-dated to the quote date; that list object itself is changed, not
                    // a copy.
                    if (tmpItem.highPrice.equals("0") || tmpItem.lowPrice.equals("0")) {
                        if (response.historyItems != null && response.historyItems.size() > 0) {
                            tmpItem = response.historyItems.get(response.historyItems.size() - 1);
                            tmpItem.datetime = quoteItem.datetime.substring(0, 8);
                        }
                    }
                } catch (Exception e) {
                    // Any failure while building the bar, such as a null or short datetime, falls
                    // back to the last parsed bar without re-dating, or to null when the list is
                    // empty, which appendKLine ignores.
                    if (response.historyItems.size() > 0) {
                        tmpItem = response.historyItems.get(response.historyItems.size() - 1);
                    } else {
                        tmpItem = null;
                    }
                }

                // Only backward adjustment on day, week, month or year bars takes the extra factor
                // request; other cases append directly.
                if (recovered == 1 && (kLineDataType.equals("dayk ") || kLineDataType.equals("weekk") ||
                        kLineDataType.equals("monthk") || kLineDataType.equals("yeark"))) {
                    adjustAndSend(quoteItem, recovered, response, tmpItem, kLineDataType, callback);
                } else {
                    response.historyItems = appendKLine(response.historyItems, kLineDataType, quoteItem, tmpItem);

                    // Codes containing hk with subtype 1400 have every bar's volume set to "0"
                    // before delivery.
                    if (pStockCode != null && pStockCode.contains("hk") &&
                            pSubtype != null && !pSubtype.equals("") && pSubtype.equals("1400") &&
                            response != null && response.historyItems != null && response.historyItems.size() > 0) {
                        for (int i = 0; i < response.historyItems.size(); i++) {
                            response.historyItems.get(i).tradeVolume = "0";
                        }
                    }

                    callback.callback(response);
                }
            }
        };

        String actName = null;

        // Action names gain f for forward (0) or b for backward (1), e.g. weekk with 0 gives
        // weekfk; other recovered values use the bare type.
        if (recovered == 0) {
            if (kLineDataType.equals("dayk ")) {
                actName = "dayfk";
            } else if (kLineDataType.equals("weekk")) {
                actName = "weekfk";
            } else if (kLineDataType.equals("monthk")) {
                actName = "monthfk";
            } else if (kLineDataType.equals("yeark")) {
                actName = "yearfk";
            }
        } else if (recovered == 1) {
            if (kLineDataType.equals("dayk ")) {
                actName = "daybk";
            } else if (kLineDataType.equals("weekk")) {
                actName = "weekbk";
            } else if (kLineDataType.equals("monthk")) {
                actName = "monthbk";
            } else if (kLineDataType.equals("yeark")) {
                actName = "yearbk";
            }
        } else {
            if (kLineDataType.equals("dayk ")) {
                actName = "dayk";
            } else if (kLineDataType.equals("weekk")) {
                actName = "weekk";
            } else if (kLineDataType.equals("monthk")) {
                actName = "monthk";
            } else if (kLineDataType.equals("yeark")) {
                actName = "yeark";
            }
        }

        // Minute types override any adjustment suffix, so m5 always requests m5 whatever recovered
        // is.
        if (kLineDataType.equals("m1")) {
            actName = "m1";
        } else if (kLineDataType.equals("m5")) {
            actName = "m5";
        } else if (kLineDataType.equals("m15")) {
            actName = "m15";
        } else if (kLineDataType.equals("m30")) {
            actName = "m30";
        } else if (kLineDataType.equals("m60")) {
            actName = "m60";
        } else if (kLineDataType.equals("m120")) {
            actName = "m120";
        }

        String module;

        String permission;
        try {
            // A null permission is reported as -8; any exception while resolving permission or
            // market is reported as -4.
            permission = MarketPermission.getInstance().getPermission(quoteItem.id);

            if (permission == null) {
                if (null != callback) {
                    onError(callback, -8, "抱歉,您无该股票类型权限");
                }
                return;
            }

            // Codes ending sh or sz use the pb module; others use the market mapped from the
            // permission.
            module = pStockCode.endsWith("sh") || pStockCode.endsWith("sz") ? "pb" :
                    MarketPermission.getInstance().getMarket(permission);

        } catch (Exception e) {
            L.printStackTrace(e);
            onError(callback, -4, "参数有误");
            return;
        }

        String[][] body;
        // The Param entry is added only when param is non-null, so an empty string is still sent.
        if (null == param) {
            body = new String[][]{{"Token", AppInfo.token}, {"Symbol", pStockCode},
                    {"permis", permission}};
        } else {
            body = new String[][]{{"Token", AppInfo.token}, {"Symbol", pStockCode},
                    {"Param", param}, {"permis", permission}};
        }

        get(module, "/" + actName, body, irequestInfoCallback, "v3");
    }

    /**
     * Uses recovered -1 and no param, so day-or-longer types map to unadjusted action names and
     * the body has no Param.
     */
    public void send(final QuoteItem quoteItem, final String kLineDataType,
                     IResponseCallback callback) {
        send(quoteItem, kLineDataType, -1, null, callback);
    }

    public void send(final QuoteItem quoteItem, final String limit, final String kLineDataType,
                     final int recovered, final IResponseCallback callback) {
        // Same checks as the main send, and in addition a limit containing # is rejected.
        if (quoteItem == null || TextUtils.isEmpty(quoteItem.id) || TextUtils.isEmpty(kLineDataType) ||
                !quoteItem.id.contains(".") || isHkOrBj(quoteItem.id) || callback == null ||
                (!TextUtils.isEmpty(limit) && limit.contains("#"))) {
            if (null != callback) {
                onError(callback, -4, "参数有误");
            }
            return;
        }

        // Futures codes pass the raw limit to KLineFuturesRequest.
        if (ExchangeUtil.futuresCode(quoteItem.id)) {
            new KLineFuturesRequest().send(quoteItem, limit, kLineDataType, callback);
            return;
        }

        String stockCode = quoteItem.id;
        String subtype = quoteItem.subtype;

        String url;

        String version = "v1";

        String[][] body;
        String module;

        IRequestInfoCallback irequestInfoCallback;

        String permission;

        // Codes ending gb use a v3 query on pb, parsed by type with parseOHLC, and make no
        // permission lookup.
        if (stockCode.endsWith("gb")) {
            irequestInfoCallback = new IRequestInfoCallback() {

                @Override
                public void exception(ErrorInfo e) {
                    onException(callback, e);
                }

                @Override
                public void callback(HttpData httpData) {
                    OHLCResponse response = KLineParser.parseOHLC(kLineDataType, httpData.data, quoteItem.market,
                            quoteItem.subtype);

                    if (response.historyItems == null) {
                        response.historyItems = new CopyOnWriteArrayList<>();
                    }

                    callback.callback(response);
                }
            };

            // Param joins limit with 300, e.g. 20240101 gives 20240101,300.
            body = new String[][]{{"Token", AppInfo.token}, {"Symbol", quoteItem.id},
                    {"Param", limit + ",300"}};

            url = "/" + kLineDataType;

            version = "v3";

            module = "pb";
        } else {
            // Example: 000001.sz, m5, recovered 2 and limit 20 give
            // /sz1/mink/000001?today=n&period=5&begin=300&end=20, requested with v1.
            url = buildKLineUrl(stockCode, subtype, kLineDataType, recovered) + "&begin=300&end=" + limit;

            irequestInfoCallback = new IRequestInfoCallback() {

                @Override
                public void exception(ErrorInfo e) {
                    onException(callback, e);
                }

                @Override
                public void callback(HttpData httpData) {
                    // parseLine takes no bar type, and no live bar is appended on this path; the
                    // parsed list goes back as is.
                    OHLCResponse response = KLineParser.parseLine(httpData.data, quoteItem.market, quoteItem.subtype);

                    if (response.historyItems == null) {
                        response.historyItems = new CopyOnWriteArrayList<>();
                    }

                    callback.callback(response);
                }
            };

            try {
                permission = MarketPermission.getInstance().getPermission(quoteItem.id);

                if (permission == null) {
                    if (null != callback) {
                        onError(callback, -8, "抱歉,您无该股票类型权限");
                    }
                    return;
                }

                // The symbol is the fixed value getline; the stock code travels in the path
                // instead.
                body = new String[][]{{"Token", AppInfo.token}, {"Symbol", "getline"},
                        {"permis", permission}};

                module = stockCode.endsWith("sh") || stockCode.endsWith("sz") ? "pb" :
                        MarketPermission.getInstance().getMarket(permission);

            } catch (Exception e) {
                L.printStackTrace(e);
                onError(callback, -4, "参数有误");
                return;
            }
        }

        get(module, url, body, irequestInfoCallback, version);
    }
}
