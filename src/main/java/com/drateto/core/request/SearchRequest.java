/*
 * Searches stock codes by keyword, first querying the local SearchResultDao on a ThreadPoolManager
 * thread and falling back to the "/stocklist" server endpoint when the database returns nothing.
 * It can also download the code list into HkCodesRepository. The send overloads validate input,
 * strip excluded keys and split market codes into letter prefixes and digit suffixes before
 * searchInDatabaseByList runs, while sendV2 parses "market_time" entries for searchInDatabase.
 * requestStockList builds the query parameters and picks a reply handler: with no callback and the
 * download flag it saves parsed rows, otherwise it delivers them to the caller.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.SearchResultItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.keys.StockKeys;
import com.drateto.core.model.HkCodesRepository;
import com.drateto.core.model.XmlModel;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.network.ThreadPoolManager;
import com.drateto.core.parser.SearchParser;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.SearchResponse;
import com.drateto.core.sqlite.SearchResultDao;
import com.drateto.core.util.CounterUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchRequest extends Request {

    /**
     * Package-visible so that MarketResultCallback and SearchParseCallback log under this
     * request's tag.
     */
    final String logTag = SearchRequest.class.getSimpleName();

    /**
     * With no callback and the download flag set, requestStockList takes its save-to-database
     * branch; a null symbol means allCodes, if given, is read as a comma-separated market list.
     */
    public void dowmLoadCodes(String allCodes) {
        requestStockList(null, allCodes, true, null, 0, null);
    }

    @Deprecated
    public void dowmLoadCodes(String allCodes, final IResponseCallback callback) {
        requestStockList(null, allCodes, true, null, 0, callback);
    }

    /**
     * Searches across all markets with no key exclusions.
     */
    public void send(final String searchWord, int limitCount, IResponseCallback callback) {
        send(searchWord, null, limitCount, callback);
    }

    /**
     * true: 下载 false：搜索
     */
    @Deprecated
    public void send(final String searchWord, String allCodes, int limitCount,
                     boolean downLoadFalg, final IResponseCallback callback) {
        // With a callback this behaves like the deprecated dowmLoadCodes overload: results go to
        // the callback and are not saved.
        if (downLoadFalg) {
            requestStockList(searchWord, allCodes, true, null, 0, callback);
        } else {
            // For example "sh,hk" becomes {"sh","hk"}; null or empty means no market filter.
            String[] marketCodes = TextUtils.isEmpty(allCodes) ? null : allCodes.split(",");
            send(searchWord, marketCodes, limitCount, callback);
        }

    }

    public void send(final String searchWord, String[] marketCodes, int limitCount, IResponseCallback callback) {
        send(searchWord, marketCodes, limitCount, null, callback);

    }

    /**
     * Validates input, removes excluded keys and splits each market code into a letter prefix and
     * a digit suffix; the database search then runs asynchronously.
     */
    public void send(final String searchWord, String[] marketCodes, int limitCount, String[] keys, IResponseCallback callback) {
        String[] newKeys = excludeKeys(keys);//排除指定的keys
        L.i(logTag, "SearchRequest:send: [kkkkkk]= " + searchWord);
        // A limitCount of 0 passes; only negative values and an empty word are rejected with -4.
        if (TextUtils.isEmpty(searchWord) || limitCount < 0) {
            if (callback != null)
                sendError(callback, -4, "参数有误");
            return;
        }
        String codeGroup = null;
        List<String> preCodes = null;
        List<String> afterCode = null;

        if (marketCodes != null && marketCodes.length > 0) {
            afterCode = new ArrayList<String>();
            preCodes = new ArrayList<String>();
            StringBuilder sb = new StringBuilder();
            // Only the first market code decides the mode for all of them: if it is word
            // characters ending in digits, such as "hk2", every code is split, while a first code
            // like "hk" puts every code into preCodes whole.
            String regix = "\\w*[0-9]+$";
            Pattern pattern = Pattern.compile(regix);
            String m = marketCodes[0];

            Matcher matcher = pattern.matcher(m);
            boolean temp = matcher.matches();
            int index = 0;
            int length = marketCodes.length;
            for (String code : marketCodes) {
                if (temp) {
                    // Keeps only the digits: "hk2" gives "2".
                    Matcher pm = Pattern.compile("[^0-9]").matcher(code);

                    String afterstring = pm.replaceAll("");
                    // Drops everything from the first non-letter on: "hk2" gives "hk", while "2hk"
                    // gives "" and fails below.
                    pm = Pattern.compile("[^a-zA-Z].*$").matcher(code);
                    String prestring = pm.replaceAll("");
                    // In split mode a code without digits or without a leading letter aborts the
                    // whole call with -4 before any search.
                    if (TextUtils.isEmpty(afterstring)) {
                        if (callback != null)
                            sendError(callback, -4, "参数有误");
                        return;
                    }
                    afterCode.add(afterstring);
                    if (TextUtils.isEmpty(prestring)) {
                        if (callback != null)
                            sendError(callback, -4, "参数有误");
                        return;
                    }
                    preCodes.add(prestring);
                } else {
                    preCodes.add(code);
                }

                // Joins the original codes with commas and no trailing comma; the result is used
                // only as the Param of the server fallback.
                if (length - 1 == index) {
                    sb.append(code);
                } else {
                    sb.append(code);
                    sb.append(",");
                }

                index++;
            }
            codeGroup = sb.toString();
        }
        searchInDatabaseByList(searchWord, codeGroup, preCodes, afterCode, limitCount, newKeys, callback);
    }


    /**
     * 从全部key中排除调用方指定的key，指定值为null或空String时忽略
     */
    private String[] excludeKeys(String[] restrictedKeys) {
        // With no restrictions, the StockKeys.KEYS array itself is returned.
        String result[] = StockKeys.KEYS;
        if (restrictedKeys == null || restrictedKeys.length == 0) return result;
        List<String> nextKeys = new ArrayList<String>();

        for (String key : result) {
            boolean add = true;
            for (String restrictedKey : restrictedKeys) {
                // Null or empty restricted entries match nothing, and duplicates are harmless
                // since a key is dropped once any entry matches.
                if (!TextUtils.isEmpty(restrictedKey) && restrictedKey.equals(key)) {
                    add = false;
                }
            }
            if (add) {
                nextKeys.add(key);
            }
        }
        result = nextKeys.toArray(new String[nextKeys.size()]);
        return result;
    }

    /**
     * 从数据库中搜索
     */
    private void searchInDatabase(final String searchWord, final String marketCodes,
                                  final HashMap<String, String> searchMap, final int limitCounts,
                                  final String[] keys, final IResponseCallback callback) {
        // Runs on a pool thread, so the callback is invoked there; a null or empty database result
        // falls back to the server with the market string as Param.
        ThreadPoolManager.execute(new Runnable() {

            @Override
            public void run() {
                SearchResultDao rsd = new SearchResultDao();
                SearchResponse sr = new SearchResponse();
                sr.keyword = searchWord;
                // searchMap maps each market to its stored time, as built by sendV2.
                sr.results = rsd.query(searchWord, searchMap, limitCounts, keys);
                if (sr.results == null || sr.results.size() == 0) {
                    requestStockList(searchWord, marketCodes, false, keys, limitCounts, callback);
                } else if (callback != null) {
                    callback.callback(sr);
                }

            }
        });
    }


    /**
     * 从数据库中搜（全代码匹配）索
     */
    private void searchInDatabaseByList(final String searchWord, final String marketCodes,
                                        final List<String> preCodes, final List<String> afterCodes,
                                        final int limitCounts,
                                        final String[] keys, final IResponseCallback callback) {
        ThreadPoolManager.execute(new Runnable() {

            @Override
            public void run() {
                SearchResultDao rsd = new SearchResultDao();
                SearchResponse sr = new SearchResponse();
                sr.keyword = searchWord;
                sr.results = rsd.query(searchWord, preCodes, afterCodes, limitCounts, keys);
                L.i(logTag, "SearchRequest:run: [tttttttt]= " + sr.results);
                // When results is null, size() throws; the catch only logs, so the null reaches
                // the fallback check below.
                try {
                    L.e("SearchRequest", "runssssssss= " + sr.results.size());
                } catch (Exception e) {
                    L.printStackTrace(e);
                }
                if (sr.results == null || sr.results.size() == 0) {
                    // marketCodes is null when no markets were given, which sends requestStockList
                    // down its symbol-only branch.
                    requestStockList(searchWord, marketCodes, false, keys, limitCounts, callback);
                } else if (callback != null) {
                    callback.callback(sr);
                }

            }
        });
    }

    /**
     * 向服务器请求股票列表，下载时（无callback）将数据保存到数据库
     */
    private void requestStockList(final String symbol, String param, boolean downLoadFalg, final String[] keys, final int limitCounts, final IResponseCallback callback) {
        // Builds the stocklist query and its reply handler in one of three modes (download without
        // callback, symbol-only search, or symbol plus market Param), then issues one GET to the
        // "pb" host at version v2.
        String[][] params = null;
        IRequestInfoCallback reqCallback = null;
        // Download mode: parsed rows are saved and never delivered, as there is no caller
        // callback.
        if (callback == null && downLoadFalg) {
            //request/#v2/stocklist?Token=token&Param=param
            if (HkCodesRepository.getInstance().count() < 1) {
                XmlModel.getInstance().clearDownloadTime();
            }
            L.i(logTag, "SearchRequest:callback: [555555]= begin");
            reqCallback = new IRequestInfoCallback() {

                // Download failures are ignored: nothing is logged or retried.
                @Override
                public void exception(ErrorInfo errorInfo) {
                }

                @Override
                public void callback(HttpData httpData) {
                    try {
                        // The "t" response header is stored with the saved rows as their save
                        // time.
                        String rt = httpData.headers.get("t");
                        if (!TextUtils.isEmpty(httpData.data)) {

                            SearchResponse s = SearchParser.parseSearchResults(httpData.data, keys);
                            ArrayList<SearchResultItem> rList = s.results;
                            L.i(logTag, "SearchRequest:callback: [tttt]=11111 " + rt);
                            HkCodesRepository.getInstance().saveToDatabase(httpData.headers,
                                    rList, SearchResultItem.class, rt);
                        }
                        L.i(logTag, "SearchRequest:callback: [tttt]= " + rt);

                    } catch (Exception e) {
                        L.printStackTrace(e);
                    }

                }
            };
            String lastTimeSaved = "";

            // No symbol: download everything, or only the markets listed in param.
            if (TextUtils.isEmpty(symbol)) {//下载所有数据或者按市场下载
                if (TextUtils.isEmpty(param)) {//下载所有数据
                    // With a stored all-market time, Param carries it; otherwise only the token is
                    // sent.
                    lastTimeSaved = XmlModel.getInstance().loadDownloadAllMarketTime();
                    if (TextUtils.isEmpty(lastTimeSaved)) {
                        //request/#v2/stocklist?Token=token
                        params = new String[][]{
                                {"Token", AppInfo.token},
                        };
                    } else {
                        params = new String[][]{
                                {"Token", AppInfo.token},
                                {"Param", lastTimeSaved}
                        };
                    }
                } else {
                    // Each market gains its stored time: "sh,hk" with a time stored only for sh
                    // becomes "sh_<time>,hk".
                    String[] markets = param.split(",");
                    StringBuilder sb = new StringBuilder();
                    for (String market : markets) {
                        String time = XmlModel.getInstance().loadDownloadTime(market);
                        if (TextUtils.isEmpty(time)) {
                            sb.append(market);
                        } else {
                            sb.append(market).append("_").append(time);
                        }
                        sb.append(",");
                    }
                    String joined = sb.toString();
                    // Every market is followed by a comma, so the last one is trimmed here.
                    if (joined.endsWith(",")) {
                        param = joined.substring(0, joined.length() - 1);
                    }
                    params = new String[][]{
                            {"Token", AppInfo.token},
                            {"Param", param}
                    };
                }
            } else {
                // With a symbol, the symbol and param are sent as given, without URL encoding.
                params = new String[][]{
                        {"Token", AppInfo.token},
                        {"Symbol", symbol},
                        {"Param", param}
                };
            }
        } else {
            // Without a callback and without the download flag there is nothing to deliver, so no
            // request is sent.
            if (callback == null)
                return;
            if (param == null) {
                //request/stocklist/#v2?Token=token&Symbol=code
                reqCallback = new IRequestInfoCallback() {

                    @Override
                    public void callback(HttpData httpData) {
                        SearchResponse result = new SearchResponse();
                        result.keyword = symbol;
                        SearchResponse sr = SearchParser.parseSearchResults(httpData.data, keys);
                        result.results = sr.results;
                        callback.callback(result);

                        // IndexIResponseCallback callers also get the raw body, after the parsed
                        // result.
                        if (callback instanceof IndexIResponseCallback) {
                            ((IndexIResponseCallback) callback).httpData(httpData.data);
                        }
                    }

                    @Override
                    public void exception(ErrorInfo errorInfo) {
                        sendError(callback, errorInfo);
                    }
                };

                // A null symbol requests the list with only the token.
                if (symbol == null) {
                    params = new String[][]{
                            {"Token", AppInfo.token}
                    };
                } else {
                    // The symbol is URL-encoded and the limit appended: "ab c" with limit 20 gives
                    // "ab+c,20"; a limit of 0 adds nothing.
                    String symbolParam = urlEncode(symbol);
                    if (limitCounts > 0) {
                        symbolParam += "," + limitCounts;
                    }
                    params = new String[][]{
                            {"Token", AppInfo.token},
                            {"Symbol", symbolParam}
                    };
                }
            } else {
                reqCallback = new IRequestInfoCallback() {

                    @Override
                    public void callback(HttpData httpData) {
                        SearchResponse sr = new SearchResponse();
                        sr.keyword = symbol;
                        sr.results = SearchParser.parseSearchResults(httpData.data, keys).results;
                        callback.callback(sr);
                        if (callback instanceof IndexIResponseCallback) {
                            ((IndexIResponseCallback) callback).httpData(httpData.data);
                        }
                    }

                    @Override
                    public void exception(ErrorInfo errorInfo) {
                        sendError(callback, errorInfo);
                    }
                };

                String symbolParam;
                if (symbol == null) {
                    // A null symbol is sent as "0", still followed by the limit when it is
                    // positive.
                    symbolParam = "0";
                } else {
                    symbolParam = urlEncode(symbol);
                }
                if (limitCounts > 0) {
                    symbolParam += "," + limitCounts;
                }
                //request/#v2/stocklist?Token=token&Symbol=code&Param=param
                params = new String[][]{
                        {"Token", AppInfo.token},
                        {"Symbol", symbolParam},
                        {"Param", param},
                };
            }
        }

        get("pb", "/stocklist", params, reqCallback, "v2");
    }

    /**
     * Encodes as UTF-8; if that throws, the symbol is returned unencoded.
     */
    private String urlEncode(String symbol) {
        try {
            return URLEncoder.encode(symbol, "utf-8");
        } catch (UnsupportedEncodingException e) {
            L.printStackTrace(e);
        }
        return symbol;

    }

    /**
     * Read by MarketResultCallback to tell when the last market reply has arrived.
     */
    CounterUtil counter = null;

    /**
     * Splits each "market_time" entry into the search map: "sh_T" maps sh to T and "hk" maps hk to
     * "". The joined entries, times included, become the server fallback's Param. Without markets
     * it searches by list with no filters.
     */
    public void sendV2(String searchWord, String[] marketCodes, int limitCount, String[] keys,
                       IResponseCallback callback) {
        HashMap<String, String> codeTime = null;
        if (TextUtils.isEmpty(searchWord) || limitCount < 0) {
            if (callback != null)
                sendError(callback, -4, "参数有误");
            return;
        }
        keys = excludeKeys(keys);
        String marketCodeGroup = null;
        if (marketCodes != null && marketCodes.length > 0) {
            codeTime = new HashMap<String, String>();
            StringBuilder sb = new StringBuilder();
            int length = marketCodes.length;
            int index = 0;
            for (String code : marketCodes) {
                String[] codeArray = code.split("_");
                if (codeArray != null && codeArray.length > 0) {
                    if (codeArray.length > 1)
                        codeTime.put(codeArray[0], codeArray[1]);
                    else {
                        codeTime.put(codeArray[0], "");
                    }
                }
                if (length - 1 == index) {
                    sb.append(code);
                } else {
                    sb.append(code).append(",");
                }
                index++;
            }
            marketCodeGroup = sb.toString();
            searchInDatabase(searchWord, marketCodeGroup, codeTime, limitCount, keys, callback);
        } else {
            searchInDatabaseByList(searchWord, marketCodeGroup, null, null, limitCount, keys, callback);
        }

    }
}
