/*
 * Turns each request into one ApiClient call naming a server endpoint, the result class and
 * alternating parameter names and values, so every method is a thin mapping from arguments to
 * query pairs. A single shared instance serves all callers. Methods taking showDialog pass it on
 * with the cache flag false; the five similarity, holder, DNA and relation methods instead always
 * pass true for the dialog and let the caller choose the cache flag.
 */
package com.syteria.factory;

import android.content.Context;
import android.text.TextUtils;

import com.syteria.base.AhQuote;
import com.syteria.bean.CombindtstockResult;
import com.syteria.bean.DealDataResult;
import com.syteria.bean.FundamentalsBean;
import com.syteria.bean.InvestDnaBean;
import com.syteria.bean.KdataBean;
import com.syteria.bean.RelMapBean;
import com.syteria.bean.ResistanceResult;
import com.syteria.bean.RobotChatMessageResult;
import com.syteria.bean.RobotTrader;
import com.syteria.bean.SearchStockInfoResult;
import com.syteria.bean.SimilarKlineBean;
import com.syteria.bean.SrLineResult;
import com.syteria.bean.StackInfoResult;
import com.syteria.bean.StockHolderBean;
import com.syteria.bean.StockTableBean;
import com.syteria.bean.TeaderDetailBean;
import com.syteria.network.ApiClient;
import com.syteria.network.ResponseListener;
import com.syteria.network.upload.UploadListener;

import java.io.File;
import java.util.Map;

/**
 * Stock data requests of the robot server: chat, K-lines, fundamentals, support and resistance,
 * similar K-lines, holders, relation map, investment DNA and my stocks.
 */
public class DataFactory {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final DataFactory INSTANCE = new DataFactory();

    public static DataFactory getInstance() {
        return INSTANCE;
    }

    /** Sends a question; the answer messages come back with the question echoed first. */
    public void askRobot(boolean showDialog, Context context, String question, String stock, String dot, ResponseListener<RobotChatMessageResult> listener) {
        // Parameters follow the endpoint, class and listener as name-value pairs in order;
        // question, stock and dot go out exactly as given.
        ApiClient.get(showDialog, false, context, "robotChat", RobotChatMessageResult.class, listener,
                "question", question, "stock", stock, "dot", dot);
    }

    /** One page of the chat history, newest last; page "1" also brings the greeting. */
    public void fetchChat(boolean showDialog, Context context, String page, String type, String stock, String param, ResponseListener<RobotChatMessageResult> listener) {
        // All four paging and filter values are strings, so the caller formats page numbers
        // itself, e.g. "2".
        ApiClient.get(showDialog, false, context, "chatHistory", RobotChatMessageResult.class, listener,
                "page", page, "type", type, "stock", stock, "param", param);
    }

    /** Uploads a voice question (amr); the body is a chat result with the recognised question. */
    public void uploadVoice(File voice, String stock, String dot, UploadListener listener) {
        // Unlike the other requests this takes no context, dialog flag or result class; progress
        // and body go to the UploadListener.
        ApiClient.upload("uploadVoice", voice, listener, "stock", stock, "dot", dot);
    }

    public void searchStock(boolean showDialog, Context context, String key, ResponseListener<SearchStockInfoResult> listener) {
        // Sends only the key; matching stocks come back as SearchStockInfoResult.
        ApiClient.get(showDialog, false, context, "searchStock", SearchStockInfoResult.class, listener, "key", key);
    }

    public void addStocks(boolean showDialog, Context context, Map<String, String> stocks, ResponseListener<AhQuote> listener) {
        // Only the map's keys are sent, joined by commas in the map's iteration order: keys
        // "600000" and "000001" may give "600000,000001"; the values are not used, and an empty
        // map sends an empty string.
        ApiClient.get(showDialog, false, context, "addStocks", AhQuote.class, listener, "codes", TextUtils.join(",", stocks.keySet()));
    }

    /**
     * Same result type as getFundamentals, but this request sends a topic instead of a type.
     */
    public void requestFundamentals(boolean showDialog, Context context, String code, String topic, ResponseListener<FundamentalsBean> listener) {
        ApiClient.get(showDialog, false, context, "requestFundamentals", FundamentalsBean.class, listener, "code", code, "topic", topic);
    }

    public void getFundamentals(boolean showDialog, Context context, String code, String type, ResponseListener<FundamentalsBean> listener) {
        ApiClient.get(showDialog, false, context, "getFundamentals", FundamentalsBean.class, listener, "code", code, "type", type);
    }

    public void getKData(boolean showDialog, Context context, String code, String type, ResponseListener<KdataBean> listener) {
        // One code and type are sent; the rows come back as a KdataBean list.
        ApiClient.get(showDialog, false, context, "getKData", KdataBean.class, listener, "code", code, "type", type);
    }

    public void getTraderDetail(boolean showDialog, Context context, String code, String date, ResponseListener<TeaderDetailBean> listener) {
        // One trader detail is fetched by code and date, answered as TeaderDetailBean.
        ApiClient.get(showDialog, false, context, "getTraderDetail", TeaderDetailBean.class, listener, "code", code, "date", date);
    }

    public void fetchKline(boolean showDialog, Context context, String page, String period, String code, String start, String end, ResponseListener<StackInfoResult> listener) {
        // Pages a K-line range; page, period, code, start and end are all sent as the given
        // strings.
        ApiClient.get(showDialog, false, context, "fetchKline", StackInfoResult.class, listener,
                "page", page, "period", period, "code", code, "start", start, "end", end);
    }

    /** K-line of a period ("day", "week", "month") around a time (seconds), for an operation point. */
    public void fetchKlineByCode(boolean showDialog, Context context, String period, String code, String time, ResponseListener<CombindtstockResult> listener) {
        ApiClient.get(showDialog, false, context, "fetchKlineByCode", CombindtstockResult.class, listener, "period", period, "code", code, "time", time);
    }

    /** Resistance ("2") or support ("3") tips of a stock over a period. */
    public void getResistance(boolean showDialog, Context context, String code, String period, String type, ResponseListener<ResistanceResult> listener) {
        ApiClient.get(showDialog, false, context, "getResistance", ResistanceResult.class, listener, "code", code, "period", period, "type", type);
    }

    /**
     * Support and resistance lines for one code and period, without the type filter that
     * getResistance sends.
     */
    public void getSrLine(boolean showDialog, Context context, String code, String period, ResponseListener<SrLineResult> listener) {
        ApiClient.get(showDialog, false, context, "getSrLine", SrLineResult.class, listener, "code", code, "period", period);
    }

    /**
     * Argument order differs from the other methods: code comes before context and the cache flag
     * after days.
     */
    public void getSimilarKline(String code, Context context, String days, boolean cache, ResponseListener<SimilarKlineBean> listener) {
        ApiClient.get(true, cache, context, "getSimilarKline", SimilarKlineBean.class, listener, "code", code, "days", days);
    }

    public void fetchHolders(String name, Context context, boolean cache, int index, ResponseListener<StockHolderBean> listener) {
        // index is sent as decimal text, so 3 becomes "3".
        ApiClient.get(true, cache, context, "fetchHolders", StockHolderBean.class, listener, "name", name, "index", String.valueOf(index));
    }

    /**
     * Same result class as fetchHolders, but keyed by code and an int date sent as text.
     */
    public void getStockHolder(String code, Context context, boolean cache, int date, ResponseListener<StockHolderBean> listener) {
        ApiClient.get(true, cache, context, "getStockHolder", StockHolderBean.class, listener, "code", code, "date", String.valueOf(date));
    }

    public void requestInvestDna(String code, Context context, boolean cache, int index, ResponseListener<InvestDnaBean> listener) {
        // index becomes text as in fetchHolders, and the reply is an InvestDnaBean.
        ApiClient.get(true, cache, context, "requestInvestDna", InvestDnaBean.class, listener, "code", code, "index", String.valueOf(index));
    }

    public void fetchRelMap(String code, Context context, boolean cache, int index, ResponseListener<RelMapBean> listener) {
        // index becomes text as in fetchHolders, and the reply is a RelMapBean.
        ApiClient.get(true, cache, context, "fetchRelMap", RelMapBean.class, listener, "code", code, "index", String.valueOf(index));
    }

    public void fetchRobotTrader(boolean showDialog, Context context, String time, String page, ResponseListener<RobotTrader> listener) {
        // Both time and page go out as the given strings; nothing here checks their format.
        ApiClient.get(showDialog, false, context, "fetchRobotTrader", RobotTrader.class, listener, "time", time, "page", page);
    }

    public void fetchDealData(boolean showDialog, Context context, String code, String page, ResponseListener<DealDataResult> listener) {
        // Deal data is paged per code; the page string is sent unchanged.
        ApiClient.get(showDialog, false, context, "fetchDealData", DealDataResult.class, listener, "code", code, "page", page);
    }

    public void fetchStockTable(boolean showDialog, Context context, String tab, ResponseListener<StockTableBean> listener) {
        // Only the tab name is sent; the reply groups stocks under titles.
        ApiClient.get(showDialog, false, context, "fetchStockTable", StockTableBean.class, listener, "tab", tab);
    }
}
