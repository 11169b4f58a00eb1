/*
 * Loads a user's finance holdings and trade records and feeds them to a view. init clears the
 * totals and starts two query groups: bank holdings plus one trade query, and security/fund
 * holdings plus another trade query. All four replies arrive through the shared handler, which
 * fills the three record lists and adds to the running totals. Each total is shown only once both
 * of the replies it depends on have set their loaded flags. After the holdings reply, one detail
 * request per record fills in extra fields, and the list is redrawn after a short delay.
 */
package com.wellebex.sx.finance.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade.bank.ItemListBean;
import com.wellebex.armo.sdk.common.busi.trade.bank.OrderBookList;
import com.wellebex.armo.sdk.common.busi.trade3.CurrentHoldingQuery;
import com.wellebex.armo.sdk.common.busi.trade3.EntrustQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.UrlHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.sx.finance.model.FinanceRecord;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.ActivityRouter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MyFinancePresenter implements MyFinanceContract.Presenter {
    private MyFinanceContract.View view;
    /**
     * Filled by the bank holdings reply; cleared, not replaced, on each new bank query, so lists
     * already handed to the view stay the same objects.
     */
    private List<FinanceRecord> bankList;
    private List<FinanceRecord> securityList;
    private List<FinanceRecord> fundList;
    /**
     * Running totals, reset only in init; the query methods leave them as they are, so each reply
     * adds to whatever is already there.
     */
    private double valueSum;
    private int tradeSum;
    /**
     * Completion flags. queryFinanceBank clears bankLoaded and securityTradeLoaded, and
     * queryFinanceSecu clears securityLoaded and fundTradeLoaded; updateValueSum and
     * updateTradeSum each wait for one flag from each group.
     */
    private boolean bankLoaded;
    private boolean securityLoaded;
    private boolean securityTradeLoaded;
    private boolean fundTradeLoaded;
    /**
     * Raw bodies of the two trade replies, kept so forwardFinanceTradeActivity can hand them to
     * the next screen without querying again.
     */
    private byte[] fundTradeData, securityTradeData;

    /**
     * The presenter registers itself with the view, so the view can call back into it as soon as
     * it is built.
     */
    public MyFinancePresenter(MyFinanceContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void init() {
        // Totals must be zeroed before the queries start, because every reply adds to them rather
        // than replacing them.
        valueSum = 0;
        tradeSum = 0;
        queryFinanceBank();
        queryFinanceSecu();
    }

    @Override
    public void changeTab(int index, boolean force) {
        // The force flag is not read. Tab 2 goes through sortList, so the fund list always appears
        // sorted ascending by fund market value; tabs 0 and 1 show their lists in arrival order.
        // Any other index does nothing.
        switch (index) {
            case 0:
                view.showSecurityList(securityList, false);
                break;
            case 1:
                view.showBankList(bankList, false);
                break;
            case 2:
                sortList(2, true);
                break;
        }
    }

    /***
     * 证券产品查询
     */
    @Override
    public void queryFinanceSecu() {
        securityLoaded = false;
        fundTradeLoaded = false;
        if (securityList == null) {
            securityList = new ArrayList<>();
        } else {
            securityList.clear();
        }
        if (fundList == null) {
            fundList = new ArrayList<>();
        } else {
            fundList.clear();
        }
        //证券及基金产品持仓查询
        CurrentHoldingQuery currentHoldingQuery = new CurrentHoldingQuery();
        // The holdings reply comes back to the handler as 10451, and this trade query comes back
        // as 10452; the list clearing above must happen before either reply is handled.
        TradeRequests.sendQuery(currentHoldingQuery, handler);

        //基金交易查询
        EntrustQuery entrustQuery = new EntrustQuery();
        TradeRequests.sendRequest(entrustQuery, handler, true);
    }

    /***
     * 银行产品查询
     */
    @Override
    public void queryFinanceBank() {
        bankLoaded = false;
        securityTradeLoaded = false;
        if (bankList == null) {
            bankList = new ArrayList<>();
        } else {
            bankList.clear();
        }
        //银行产品持仓查询
        OrderBookList orderBookList = new OrderBookList();
        // The bank holdings reply comes back as 10351 and the trade query as 10352.
        TradeRequests.sendQuery(orderBookList, handler);

        //交易查询
        ItemListBean query = new ItemListBean();
        TradeRequests.sendRequest(query, handler, true);
    }

    @SuppressLint("HandlerLeak")
    private NetworkEventHandler handler = new NetworkEventHandler() {

        @Override
        public void errorResult() {

        }

        @Override
        public void hsHandleMessage(Message msg) {
            // A reply counts as successful only when its error info is blank and its error number
            // is blank or "0". Any other reply shows a failure dialog with the error info, and
            // replies with other function ids are ignored.
            if (msg != null && msg.obj != null && msg.obj instanceof INetworkEvent) {
                INetworkEvent networkEvent = INetworkEvent.class.cast(msg.obj);
                if ((CommonUtils.isBlank(networkEvent.getErrorInfo()) &&
                        (CommonUtils.isBlank(networkEvent.getErrorNo()) || networkEvent.getErrorNo().equals("0")))) {
                    switch (networkEvent.getFunctionId()) {
                        // 证券及基金产品持仓
                        case 10451:
                            securityLoaded = true;
                            CurrentHoldingQuery currentHolding = new CurrentHoldingQuery(networkEvent.getMessageBody());
                            // loadHoldings splits the rows between securityList and fundList and
                            // returns the summed market value of every row; the detail requests
                            // below index into those lists, so they must run after it.
                            valueSum += loadHoldings(currentHolding);
                            for (int i = 0; i < securityList.size(); i++) {
                                loadSecurityDetail(i, securityList.get(i).getProdCode());
                            }
                            for (int i = 0; i < fundList.size(); i++) {
                                loadFundDetail(i, fundList.get(i).getProdCode());
                            }
                            updateValueSum();
                            break;

                        // 基金交易记录
                        case 10452:
                            fundTradeLoaded = true;
                            fundTradeData = networkEvent.getMessageBody();
                            ColumnIndexBusiness fundColumnIndex = new ColumnIndexBusiness(fundTradeData);
                            // Each trade reply adds its row count. For example, 3 fund trades and
                            // 5 other trades make tradeSum 8 once both have arrived.
                            tradeSum += fundColumnIndex.getRowCount();
                            updateTradeSum();
                            break;

                        // 交易记录
                        case 10352:
                            securityTradeLoaded = true;
                            securityTradeData = networkEvent.getMessageBody();
                            ColumnIndexBusiness securityColumnIndex = new ColumnIndexBusiness(securityTradeData);
                            tradeSum += securityColumnIndex.getRowCount();
                            updateTradeSum();
                            break;

                        // 银行产品持仓
                        case 10351:
                            bankLoaded = true;
                            OrderBookList orderBookList = new OrderBookList(networkEvent.getMessageBody());
                            double bankValue = 0.0;
                            for (int idx = 0; idx < orderBookList.getRowCount(); idx++) {
                                orderBookList.setIndex(idx);
                                FinanceRecord record = new FinanceRecord();
                                record.setProdCode(orderBookList.getProdCode());
                                record.setProdName(orderBookList.getProdName());
                                record.setYieldRate(orderBookList.getString("prodpre_ratio"));
                                record.setAmount(orderBookList.getAmount());
                                record.setTerm(orderBookList.getString("prod_term"));
                                record.setIncomeDate(orderBookList.getIncomeDate());
                                record.setEndDate(orderBookList.getString("prod_end_date"));
                                bankList.add(record);

                                // A market value that fails to parse adds 0, so one bad row
                                // doesn't block the total.
                                bankValue += ParseUtils.parseDouble(orderBookList.getString("market_value"), 0.0);
                            }
                            valueSum += bankValue;
                            updateValueSum();
                            // Every view call is guarded by isActive, because replies can arrive
                            // after the screen has gone away.
                            if (view.isActive()) {
                                view.showBankList(bankList, true);
                            }
                            break;
                    }
                } else {
                    if (view.isActive()) {
                        view.showResultDialog(false, networkEvent.getErrorInfo());
                    }
                }
            }
        }
    };

    /**
     * 查询证券产品明细
     */
    void loadSecurityDetail(final int i, String id) {
        // The prefixed id is sent as the prod_id query parameter to the configured product_info
        // address.
        id = "2_" + id;
        String url = ConfigManager2.getInstance().getConfig("product_info");
        String productCode = "prod_id";
        HttpClient2.getWithParam(url, productCode, id, new ErrorHandlingCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseJson = response.body().string();
                    try {
                        JSONObject object = new JSONObject(responseJson);
                        String id = object.getString("prod_code");
                        String type = object.getString("prod_type");
                        String incomeDate = object.getString("prod_income_date");
                        String net = object.getString("prod_nav");
                        String length = object.getString("prod_term");
                        String prerate = object.getString("prod_year_yield_rate");
                        String endDate = object.getString("prod_expire_date");
                        // The index was captured when the request was sent, so the product code is
                        // compared to make sure the reply still belongs to the record at that slot
                        // before it is changed.
                        if (securityList.get(i).getProdCode().equals(id)) {
                            securityList.get(i).setProdType(type);
                            securityList.get(i).setNav(net);
                            securityList.get(i).setTerm(length);
                            securityList.get(i).setYieldRate(prerate);
                            securityList.get(i).setEndDate(endDate);
                            securityList.get(i).setIncomeDate(incomeDate);
                        }
                    } catch (Exception e) {
                        LogUtils2.error("HSEXCEPTION", e.getMessage());
                    }
                }
                // Only the reply for the last index schedules a redraw, whether it succeeded or
                // not. The redraw runs 200 ms later on the handler, so destroy can cancel it.
                if (i == securityList.size() - 1 && view.isActive()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.showSecurityList(securityList, true);
                        }
                    }, 200);
                }
                // The base callback's handling still runs after the result has been applied.
                super.onResponse(call, response);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }
        });

    }

    /**
     * 查询基金产品明细
     */
    void loadFundDetail(final int i, String id) {
        id = "1_" + id;
        String url = ConfigManager2.getInstance().getConfig("product_info");
        String productCode = "prod_id";
        HttpClient2.getWithParam(url, productCode, id, new ErrorHandlingCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseJson = response.body().string();
                    try {
                        JSONObject object = new JSONObject(responseJson);
                        String type = object.getString("prod_type");
                        String id = object.getString("prod_code");
                        // Only the product type is copied onto a fund record, and only when the
                        // returned code matches the record at the captured index.
                        if (fundList.get(i).getProdCode().equals(id)) {
                            fundList.get(i).setProdType(type);
                        }
                    } catch (Exception e) {
                        LogUtils2.error("HSEXCEPTION", e.getMessage());
                    }
                    // Unlike the security case, only a successful reply for the last fund index
                    // schedules the redraw.
                    if (i == fundList.size() - 1 && view.isActive()) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.showFundList(fundList, true);
                            }
                        }, 200);
                    }
                }
                super.onResponse(call, response);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }
        });
    }

    @Override
    public void sortList(int position, boolean isAsc) {
        // Positions match the tabs: 0 sorts securities by term, 1 sorts bank products by term, and
        // 2 sorts funds by fund market value. Each sort returns a new list, so the stored lists
        // keep their arrival order.
        switch (position) {
            case 0:
                if (view.isActive()) {
                    view.showSecurityList(sortSecurities(securityList, isAsc), true);
                }
                break;
            case 1:
                if (view.isActive()) {
                    view.showBankList(sortSecurities(bankList, isAsc), true);
                }
                break;
            case 2:
                if (view.isActive()) {
                    view.showFundList(sortFunds(fundList, isAsc), true);
                }
                break;
        }
    }

    /**
     * Sorts a copy by term as an integer, so the presenter's own list keeps its order. Blank terms
     * compare as equal to each other and sort after all other terms. A term that fails to parse
     * counts as 0.
     */
    private List<FinanceRecord> sortSecurities(List<FinanceRecord> list, boolean isAsc) {
        List<FinanceRecord> list_new = new ArrayList<>();
        if (list.size() > 0) {
            list_new.addAll(list);
            final boolean finalIsAsc = isAsc;
            Collections.sort(list_new, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    FinanceRecord left = (FinanceRecord) lhs;
                    FinanceRecord right = (FinanceRecord) rhs;
                    return compareRecords(left, right);
                }

                public int compareRecords(FinanceRecord left, FinanceRecord right) {
                    boolean leftBlank = CommonUtils.isBlank(left.getTerm());
                    boolean rightBlank = CommonUtils.isBlank(right.getTerm());
                    if (leftBlank || rightBlank) {
                        // For example, ascending terms "30", "", "7" become "7", "30", "", and
                        // descending they become "30", "7", "". The blank stays last in both
                        // directions because this branch ignores isAsc.
                        return leftBlank == rightBlank ? 0 : (leftBlank ? 1 : -1);
                    }
                    int intLeft = ParseUtils.parseInt(left.getTerm(), 0);
                    int intRight = ParseUtils.parseInt(right.getTerm(), 0);
                    return finalIsAsc ? intLeft - intRight : intRight -intLeft;
                }
            });
        }
        return list_new;
    }

    /**
     * Sorts a copy by fund market value parsed as a double; a value that fails to parse counts as
     * 0. For example, ascending values "12.5", "x", "3" become "x", "3", "12.5".
     */
    private List<FinanceRecord> sortFunds(List<FinanceRecord> list, boolean isAsc) {
        List<FinanceRecord> list_new = new ArrayList<>();
        if (list.size() > 0) {
            list_new.addAll(list);
            final boolean finalIsAsc = isAsc;
            Collections.sort(list_new, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    FinanceRecord left = (FinanceRecord) lhs;
                    FinanceRecord right = (FinanceRecord) rhs;
                    return compareRecords(left, right);
                }

                public int compareRecords(FinanceRecord left, FinanceRecord right) {
                    double doubleRight = ParseUtils.parseDouble(right.getFundMarketValue(), 0.0);
                    double doubleLeft = ParseUtils.parseDouble(left.getFundMarketValue(), 0.0);
                    // Equal values give 0.
                    int flag = Double.compare(doubleLeft, doubleRight);
                    return finalIsAsc ? flag : -flag;
                }
            });
        }
        return list_new;
    }

    @Override
    public void forwardFinanceTradeActivity(Context context) {
        Intent intent = new Intent();
        // An extra is left out when its trade reply has not arrived yet, so the next screen may
        // receive only one or neither of them.
        if (fundTradeData != null) {
            intent.putExtra("data10452", fundTradeData);
        }
        if (securityTradeData != null) {
            intent.putExtra("data10352", securityTradeData);
        }
        ActivityRouter.forward(context, "1-21-21-1-35-1", intent);
    }

    @Override
    public void onItemClick(int position, String id, String type) {
        String url = ConfigManager2.getInstance().getConfig("my_financing_detail");
        String mUrl = "";
        // Each position uses its own id prefix and detail page; only funds also pass prod_type.
        // For any other position mUrl stays empty.
        switch (position) {
            case 0:
                id = "2_" + id;
                mUrl = url + "/financing/detail.html?id=" + id + "&show_redeem_button=1" + "&disableHTMLTitle=true&webCacheEnabled=false";
                break;
            case 1:
                id = "6_" + id;
                mUrl = url + "/bank/detail.html?id=" + id + "&show_redeem_button=1" + "&disableHTMLTitle=true&webCacheEnabled=false";
                break;
            case 2:
                id = "1_" + id;
                mUrl = url + "/fund/fund-detail.html?id=" + id + "&prod_type=" + type + "&show_redeem_button=1"
                        + "&disableHTMLTitle=true&webCacheEnabled=false";
                break;
        }
        // When the configured address carries a startPage parameter, everything after it is
        // URL-encoded, so the detail page and its own query string travel as a single value. For
        // example, "X?startPage=base/bank/detail.html?id=6_A&..." splits into "X?" and
        // "base/bank/detail.html?id=6_A&...", and the second part is encoded.
        if (url.contains("startPage=")) {
            String[] strings = mUrl.split("startPage=");
            try {
                GmuManager.getInstance().openGmu(view.getActivityContext(),
                        strings[0] + "startPage=" + URLEncoder.encode(strings[1], "UTF-8"), null, (Bundle) null);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent();
            // Without startPage, the app version is appended and the address is passed in the
            // "url" extra.
            intent.putExtra("url", UrlHelper.appendAppVersion(mUrl));
            ActivityRouter.forward(view.getActivityContext(), "1-827", intent);
        }
    }

    /**
     * Each holding row goes to securityList when its TA number occurs anywhere in the
     * otc_tano_filter preference string, and to fundList otherwise. The match is a substring test,
     * so a short TA number can match part of a longer entry. Security records store the value
     * through setMarketValue, while fund records use setFundMarketValue, which sortFunds reads.
     */
    double loadHoldings(CurrentHoldingQuery currentHolding) {
        // This local sum shadows the field; the caller adds the returned value to the field.
        double valueSum = 0.0;
        String filterStr = ConfigManager2.getInstance().getPreferences().getString("otc_tano_filter");
        for (int idx = 0; idx < currentHolding.getRowCount(); idx++) {
            currentHolding.setIndex(idx);
            if (filterStr.contains(currentHolding.getTaNo())) {
                FinanceRecord record = new FinanceRecord();
                record.setProdCode(currentHolding.getProdCode());
                record.setProdName(currentHolding.getProdName());
                record.setMarketValue(currentHolding.getMarketValue());
                record.setHoldAmount(currentHolding.getHoldAmount());
                securityList.add(record);
            } else {
                FinanceRecord record = new FinanceRecord();
                record.setProdCode(currentHolding.getProdCode());
                record.setProdName(currentHolding.getProdName());
                record.setFundMarketValue(currentHolding.getMarketValue());
                record.setIncomeBalance(currentHolding.getString("income_balance"));
                fundList.add(record);
            }
            // Every row counts toward the total whichever list it joined, with values that fail to
            // parse counting as 0.
            valueSum += ParseUtils.parseDouble(currentHolding.getMarketValue(), 0.0);
        }
        return valueSum;
    }

    void updateValueSum() {
        // The total is shown only after both holdings replies have arrived. For example, bank 1000
        // plus holdings 250.5 appears once as 1250.5, never as a partial sum.
        if (bankLoaded && securityLoaded && view.isActive()) {
            view.showValueSum(valueSum);
        }
    }

    void updateTradeSum() {
        if (securityTradeLoaded && fundTradeLoaded && view.isActive()) {
            view.showTradeSum(tradeSum);
        }
    }

    public void destroy() {
        // Removes pending messages and the delayed redraws posted by the detail callbacks, so none
        // of them reach the view after teardown.
        handler.removeCallbacksAndMessages(null);
    }
}
