/*
 * Sends a quote-detail request for one symbol, handing futures, exchange and plate codes to their
 * own request classes and otherwise choosing a five-level or ten-level endpoint from the HK
 * permission or the app's info level. The HTTP callback parses the payload at the matching depth.
 * When the first parsed item outside HK is an option, it sends a second request for that item's
 * objectID and merges that quote's price, name, type and previous close into the option. It then
 * recomputes the exercise price and the greeks. Overloads taking mType ignore it and delegate to
 * the five-argument send.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.QuoteItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.model.CodeArrayUtils;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.L2TickParser;
import com.drateto.core.parser.option.OptionGreeksCalculator;
import com.drateto.core.parser.option.OptionMath;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.request.plate.PlateIndexQuoteRequest;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;
import com.drateto.core.util.ExchangeUtil;
import com.drateto.core.util.FormatUtility;
import com.drateto.core.util.StockCatagoryUtil;

/***************************************************
 * request 请求终端类
 **************************************************/
public class QuoteDetailRequest extends Request {
    private final String logTag = QuoteDetailRequest.class.getSimpleName();

    /**
     * Passed both to get and to every parser call, so the request and the parsing use the same
     * format version.
     */
    private String apiVersion = "v3";

    @Deprecated
    public void send(String stockCode, int mType, IResponseCallback callback) {
        send(stockCode, null, callback);
    }

    @Deprecated
    public void send(String stockCode, int mType, String stockCodeEx, IResponseCallback callback) {
        send(stockCode, stockCodeEx, null, null, callback);
    }

    @Deprecated
    public void send(String stockCode, int mType, String stockCodeEx,
                     int[] levels, int[] attrs,
                     IResponseCallback callback) {
        send(stockCode, stockCodeEx, levels, attrs, callback);
    }

    @Deprecated
    public void send(String stockCode, int mType, int[] levels, int[] attrs,
                     IResponseCallback callback) {
        send(stockCode, null, levels, attrs, callback);
    }

    public void send(String stockCode, IResponseCallback callback) {
        send(stockCode, null, callback);
    }

    public void send(String stockCode, String stockCodeEx, IResponseCallback callback) {
        send(stockCode, stockCodeEx, null, null, callback);
    }

    public void send(String stockCode, String stockCodeEx,
                     int[] levels, int[] attrs,
                     IResponseCallback callback) {

        // object_id空值判斷或者不是行情類型傳進來
        String tempObjectID = stockCode;
        // Only an empty code is rejected; a code without a dot is just logged and goes on through
        // the routing below.
        if (TextUtils.isEmpty(stockCode) || !stockCode.contains(".")) {
            L.i(logTag, "QuoteDetailRequest:send: [ffffffff]=" + stockCode);

            if (TextUtils.isEmpty(stockCode)) {
                if (callback != null) {
                    // Error code -4 means bad parameters and is raised before any network call.
                    notifyError(callback, -4, "参数有误");
                }
                return;
            }
        }

        // With no dot, indexOf returns -1 and the whole code becomes the suffix, e.g. "600000"
        // gives suffix "600000", so none of the market checks below match it.
        final String suffix = stockCode.substring(stockCode.indexOf(".") + 1);

        // Routing order matters: futures is tested before exchange, and exchange before plate, so
        // a code matching several checks goes to the first one only.
        if (StockCatagoryUtil.futuresCode(stockCode)) {
            sendCff(stockCode, "", callback);
            return;
        }
        if (ExchangeUtil.exchangeCode(stockCode)) {
            QuoteDetailExchangeRequest temp = new QuoteDetailExchangeRequest();
            temp.send(stockCode, callback);
            return;
        }

        if (StockCatagoryUtil.isPlateCode(stockCode)) {
            new PlateIndexQuoteRequest().send(stockCode, callback);
            return;
        }

        // bj / gi / fe 带附加参数时，去掉附加参数后重新请求
        if (suffix.contains("bj") || suffix.contains("gi") || suffix.contains("fe")) {
            // The retry resolves to send(String, int[], int[], IResponseCallback), which passes
            // all-null extras, so this check fails on the second pass and the recursion stops
            // there. Note that contains matches the suffix case-sensitively and as a substring,
            // unlike the equalsIgnoreCase checks further down.
            if (!TextUtils.isEmpty(stockCodeEx) || levels != null || attrs != null) {
                send(stockCode, null, null, callback);
                return;
            }
        }

        // Computed once and shared by the parsers inside the callback and by the Param key string
        // built after it.
        final int[] tempLevels = CodeArrayUtils.expandCodes(levels);
        IRequestInfoCallback ghttpcallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                QuoteResponse response = null;
                // For HK the parse depth comes from the permission returned with the response, not
                // from the info level used for other markets.
                if (suffix.equalsIgnoreCase("hk")) {
                    L.e("QuoteDetailRequest", "callback222= " + httpData.permission);

                    final String permission = httpData.permission;
                    if (permission == null) {
                        if (callback != null) {
                            // Error code -8 reports a missing market permission.
                            notifyError(callback, -8, "抱歉,您无该股票类型权限");
                        }
                        return;
                    }
                    // The ten-level HK result is delivered at once; HK items are excluded from
                    // option handling anyway.
                    if ("hk10".equalsIgnoreCase(permission)) {
                        QuoteResponse test = L2TickParser.parseTenLevelQuote(tempLevels, attrs, httpData.data, apiVersion);
                        L.i(logTag, "QuoteDetailRequest:callback: [httpDatahkkkk]= " + httpData.data + " " + test);
                        callback.callback(test);
                        return;
                    } else {
                        response = L2TickParser.parseFiveLevelQuote(tempLevels, attrs, httpData.data, apiVersion);
                    }
                } else if ("2".equals(AppInfo.getInfoLevel())) {
                    // bj / gi / fe 只使用五档解析
                    if (suffix.equalsIgnoreCase("bj") || suffix.equalsIgnoreCase("gi") || suffix.equalsIgnoreCase("fe")) {
                        // At info level 2, bj/gi/fe still use five-level parsing, matching the
                        // /quotentrd5 endpoint chosen for them when the request is built.
                        response = L2TickParser.parseFiveLevelQuote(tempLevels, attrs, httpData.data, apiVersion);
                    } else {
                        // A ten-level parse failure is logged and reported as a parse error.
                        try {
                            // Only this ten-level parse is guarded; a failure is sent to
                            // callbackParseError instead of delivering a null response.
                            response = L2TickParser.parseTenLevelQuote(tempLevels, attrs, httpData.data, apiVersion);
                        } catch (Exception e) {
                            L.printStackTrace(e);
                            callbackParseError(callback, httpData);
                            return;
                        }
                    }
                } else {
                    // Info levels other than "2" never reach this callback with a ten-level
                    // endpoint, so five-level parsing fits them.
                    response = L2TickParser.parseFiveLevelQuote(tempLevels, attrs, httpData.data, apiVersion);
                }
                // 港股不做期權處理
                if (!suffix.equalsIgnoreCase("hk")) {
                    // 是期權的時候, 要在拿一次期貨資訊 要做打包回傳
                    if (response.quoteItems != null && response.quoteItems.size() > 0) {
                        // Only the first quote item is checked; any further items are delivered
                        // unchanged.
                        if (StockCatagoryUtil.isOptionStock(response.quoteItems.get(0).id,
                                response.quoteItems.get(0).subtype)) {
                            final QuoteItem optionItem = response.quoteItems.get(0);
                            final QuoteResponse finalResponse = response;
                            // Re-enters this send with the same extra code, levels and attrs, so
                            // the second response is parsed by the same rules and goes through
                            // option handling again if it is itself an option.
                            send(optionItem.objectID, stockCodeEx, levels, attrs, new IResponseInfoCallback() {
                                @Override
                                public void callback(Response futureResponse) {
                                    QuoteItem objQuoteItem = finalResponse.quoteItems.get(0);
                                    // 拿最新價
                                    QuoteResponse futures = (QuoteResponse) futureResponse;
                                    // If the second quote is empty, the option response is
                                    // delivered without the merged fields.
                                    if (futures == null || futures.quoteItems == null || futures.quoteItems.size() == 0) {
                                        callback.callback(finalResponse);
                                        return;
                                    }
                                    // The merge writes into the same item the response holds, so
                                    // the caller sees the updated values in finalResponse.
                                    objQuoteItem.stockLast = futures.quoteItems.get(0).lastPrice;
                                    finalResponse.quoteItems.get(0).stockSymble = futures.quoteItems.get(0).name
                                    ;

                                    finalResponse.quoteItems.get(0).stockType = futures.quoteItems.get(0).subtype;
                                    finalResponse.quoteItems.get(0).stockClose = futures.quoteItems.get(0).preClosePrice;

                                    // 對於 exePrice 在 未得到 期貨最新報價時 是直接原生返回，現在是在得到期貨最新報價後， 再根據規則回填正確的行權價
                                    finalResponse.quoteItems.get(0).exePrice = FormatUtility.formatOptionExePrice(finalResponse.quoteItems.get(0).exePrice, finalResponse.quoteItems.get(0).market, finalResponse.quoteItems.get(0).subtype, futures.quoteItems.get(0).subtype);

                                    // 在上述計算完畢後，進行自帶的greeks計算
                                    OptionGreeksCalculator mOptionGreeksCalculator = new OptionGreeksCalculator(new OptionMath());
                                    // Runs only after the merged fields and the recomputed
                                    // exercise price have been written to the item.
                                    mOptionGreeksCalculator.calculateGreeks(finalResponse.quoteItems.get(0));

                                    callback.callback(finalResponse);

                                }

                                @Override
                                public void exception(ErrorInfo errorInfo) {
                                    // A failure of the second request is reported as a failure of
                                    // the whole call, and the already parsed option response is
                                    // dropped.
                                    notifyErrorInfo(callback, errorInfo);
                                }
                            });
                            // Returning here stops the unmerged response from also being delivered
                            // at the end of the callback.
                            return;

                        }
                    }
                }

                callback.callback(response);
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                notifyErrorInfo(callback, errorInfo);
            }
        };

        // When this is null the Param entry is left out of the query parameters altogether.
        String uri1 = CodeArrayUtils.toKeyString(tempLevels, attrs);
        if (!TextUtils.isEmpty(stockCodeEx)) {
            // An extra code is joined to the main one with a comma, e.g. "600000.sh" and
            // "000001.sz" give Symbol "600000.sh,000001.sz".
            tempObjectID = stockCode + "," + stockCodeEx;
        }

        String httpMarket;
        String httpUrl;
        String[][] httpParams;
        if (suffix.equalsIgnoreCase("hk")) {
            // HK checks the permission before sending; an empty one fails with -8 and no request
            // is made.
            final String permLevel = MarketPermission.getInstance().getPermission(stockCode);
            if (TextUtils.isEmpty(permLevel)) {
                if (callback != null) {
                    notifyError(callback, -8, "抱歉,您无该股票类型权限");
                }
                return;
            }
            if (uri1 != null) {
                httpParams = new String[][]{
                        {"Token", AppInfo.token},
                        {"Symbol", tempObjectID},
                        {"permis", permLevel},
                        {"Param", uri1}
                };
            } else {
                httpParams = new String[][]{
                        {"Token", AppInfo.token},
                        {"Symbol", tempObjectID},
                        {"permis", permLevel}
                };
            }

            // Only the "hk10" permission selects the ten-level endpoint; the market is looked up
            // from the same permission in both branches.
            if (!"hk10".equalsIgnoreCase(permLevel)) {
                httpMarket = MarketPermission.getInstance().getMarket(permLevel);
                httpUrl = "/quotentrd5";
            } else {
                httpUrl = "/quotentrd10";
                httpMarket = MarketPermission.getInstance().getMarket(permLevel);
            }
        } else {
            final String level = MarketPermission.getInstance().getPermission(stockCode);
            String permis = level;
            // A "szopt" permission is replaced by the default one only in the permis parameter;
            // the market below is still derived from the original level.
            if ("szopt".equalsIgnoreCase(level)) {
                permis = MarketPermission.getInstance().getDefaultPermission();
            }

            if (uri1 != null) {
                httpParams = new String[][]{
                        {"Token", AppInfo.token},
                        {"Symbol", tempObjectID},
                        {"Param", uri1},
                        {"permis", permis}
                };
            } else {
                httpParams = new String[][]{
                        {"Token", AppInfo.token},
                        {"Symbol", tempObjectID},
                        {"permis", permis}
                };
            }
            // bj/gi/fe always use the five-level endpoint, whatever the info level.
            if (suffix.equalsIgnoreCase("bj") || suffix.equalsIgnoreCase("gi") || suffix.equalsIgnoreCase("fe")) {
                httpMarket = MarketPermission.getInstance().getMarket(level);
                httpUrl = "/quotentrd5";

            } else {
                // Info level "1" selects five levels and "2" selects ten levels; any other value
                // returns without sending a request or calling the callback.
                switch (AppInfo.getInfoLevel()) {
                    case "1":
                        httpMarket = MarketPermission.getInstance().getMarket(level);
                        httpUrl = "/quotentrd5";

                        break;
                    case "2":


                        httpUrl = "/quotentrd10";
                        httpMarket = MarketPermission.getInstance().getMarket(level);
                        break;
                    default:

                        return;
                }
            }
        }


        get(httpMarket, httpUrl, httpParams, ghttpcallback, apiVersion);
    }

    /**
     * Same as the five-argument send with no extra code.
     */
    public void send(String stockCode, int[] levels, int[] attrs, IResponseCallback callback) {
        send(stockCode, null, levels, attrs, callback);
    }

    @Deprecated
    public void sendCff(String stockCode, String strLevel, IResponseCallback callback) {
        // The condition is true for any non-empty code, with or without a dot.
        if ((!TextUtils.isEmpty(stockCode) && stockCode.contains(".")) ||
                !TextUtils.isEmpty(stockCode)) {

            // A comma list such as "1,2" becomes {"1","2"}; an empty string, as passed by send,
            // gives null.
            String[] codeArray = !TextUtils.isEmpty(strLevel) ?
                    strLevel.split(",") : null;
            final QuoteDetailFuturesRequest futuresRequest = new QuoteDetailFuturesRequest();
            futuresRequest.send(stockCode, codeArray, callback);
        } else {
            if (callback != null) {
                notifyError(callback, -4, "参数有误");
            }
        }
    }

    //期貨側*////
    @Deprecated
    public void sendCff(String stockCode, String[] levels, IResponseCallback callback) {
        final QuoteDetailFuturesRequest futuresRequest = new QuoteDetailFuturesRequest();
        futuresRequest.send(stockCode, levels, callback);
    }

    /**
     * Delegates to QuoteDetailFuturesRequest in the same way as the deprecated sendCff taking a
     * String array.
     */
    public void sendFutures(String stockCode, String[] levels, IResponseCallback callback) {
        final QuoteDetailFuturesRequest futuresRequest = new QuoteDetailFuturesRequest();
        futuresRequest.send(stockCode, levels, callback);
    }

}
