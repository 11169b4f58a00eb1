/*
 * Drives a trading home screen: it lays out button groups, the user's "more" list and image ads
 * from the trade system config, keeps the current session matched to tradeType, and fires network
 * queries whose replies come back through messageHandler. init builds the static layout, while
 * refresh re-selects the account and, only when logged in with the matching type, requests
 * position, income and new-issue data. Reply handling is chained: handleIncomeResult totals
 * incomeSum into a field and then sends a fund balance query, and handlePositionResult reads that
 * field when it fills the QuoteInfo it hands to the view.
 */
package com.wellebex.winner.trade.home.childView;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.request3.FundBalanceQuery;
import com.wellebex.armo.sdk.common.busi.stock.query.LastPriceQuery;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;
import com.wellebex.common.config.AccountConfig;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.TradeSysConfig;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.DetailItem;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.QuoteInfo;
import com.wellebex.winner.trade.utils.TradeAdvertiseHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TradeHomePresenterImpl2 implements TradeHomeContract.TradeHomePresenter {

    /**
     * Account type that sessions are matched against in isTradeTypeLogin, selectDefaultAccount and
     * logout, and that is passed as the tradeType extra by most forwards.
     */
    private int tradeType = 1;
    private TradeHomeContract.TradeHomeView tradeHomeView;
    private TradeSysConfig tradeSysConfig;
    /**
     * Config key used for the tab and group lookups; fetchCustomTradeData and the 1-21-52 forward
     * pass the literal "general" instead of reading this field.
     */
    private String configType = "general";
    /**
     * Written by handleIncomeResult and read by handlePositionResult; it stays 0.0 until the first
     * income reply has been handled.
     */
    private double incomeSum;
    /**
     * Event ids returned by TradeRequests.sendDefault, compared in handleNewStockResult to tell
     * bond and share replies apart; both start at 0, and bondRequestId keeps its old value
     * whenever the bond query is skipped.
     */
    private int bondRequestId, shareRequestId;
    /**
     * Kept so that queryAdvertiseItem registers at most one callback with the shared helper per
     * presenter, however often it is called.
     */
    private TradeAdvertiseHelper.Callback advertiseCallback;


    /**
     * The trade config is read once here and reused by every lookup, and registering with the view
     * lets the view call init, refresh and the forward methods.
     */
    public TradeHomePresenterImpl2(TradeHomeContract.TradeHomeView view) {
        this.tradeSysConfig = ConfigManager2.getInstance().getTradeSysConfig();
        tradeHomeView = view;
        tradeHomeView.setPresenter(this);
    }

    @Override
    public void init() {
        queryBaseTradeItems();
        splitTradeItems();
        fetchCustomTradeData();
        queryAdvertiseItem();
        if (tradeHomeView.isAlive()) {
            tradeHomeView.showLoginView(isTradeTypeLogin());
        }

    }


    @Override
    public void refresh() {
        fetchCustomTradeData();
        selectDefaultAccount();
        if (tradeHomeView.isAlive()) {
            tradeHomeView.showLoginView(isTradeTypeLogin());
        }
        requestNewStock();
        if (isTradeTypeLogin()) {
            requestAccountInfo();
            // Whether the bond query is sent depends on function 1-21-70 being enabled, read from
            // the config manager at call time rather than from the cached tradeSysConfig.
            queryNewStockIds(ConfigManager2.getInstance().getTradeSysConfig().isFunctionEnabled("1-21-70"));
        }
    }


    @Override
    public void requestNewStock() {
        // A new handler is made on each call and bound to the main looper, so its callbacks run on
        // the UI thread; the same instance is given to both requests, and its onBothResponded
        // override passes the two counts to the view.
        TradeDataHandler handler = new TradeDataHandler(Looper.getMainLooper()) {
            @Override
            void onBothResponded(int newShareNum, int newBondNum) {
                if (tradeHomeView.isAlive()) {
                    tradeHomeView.refreshNewStockNum(newShareNum, newBondNum);
                }
            }
        };

        LastPriceQuery newShare = new LastPriceQuery();
        newShare.setSubSystemNo(104);
        NetworkClient.sendBizPacket(newShare, handler);

        // Both queries use subsystem 104; only this one overrides the function id with 108, while
        // the first keeps the LastPriceQuery default.
        LastPriceQuery newBond = new LastPriceQuery();
        newBond.setSubSystemNo(104);
        newBond.setFunctionId(108);
        NetworkClient.sendBizPacket(newBond, handler);
    }

    public void queryNewStockIds(boolean containBond) {
        // Sends function 355 on subsystem 103 once or twice: the bond query, with stock_type set
        // to an empty value, only when containBond is true, and the share query always. Both
        // replies reach handleNewStockResult, which uses the stored ids to route them.
        TradeBusiness tradeBusiness = new TradeBusiness(103, 355);

        if (containBond) {
            tradeBusiness.insertString("stock_type", "");
            bondRequestId = TradeRequests.sendDefault(tradeBusiness, messageHandler);
        }
        TradeBusiness shareQuery = new TradeBusiness(103, 355);
        // When the preference is true the share query carries no stock_type filter; otherwise it
        // is limited to stock_type "4", the same preference that picks pageDataType for the
        // 1-21-52 page.
        if (ConfigManager2.getInstance().getPreferences().getBoolean("is_show_new_stock_type")) {
            shareRequestId = TradeRequests.sendDefault(shareQuery, messageHandler);
        } else {
            shareQuery.insertString("stock_type", "4");
            shareRequestId = TradeRequests.sendDefault(shareQuery, messageHandler);
        }

    }

    /**
     * 查询基础交易项
     */
    @Override
    public void queryBaseTradeItems() {
        // Items come from the tab named 1-21-4, which splitTradeItems leaves out of both of its
        // lists.
        ArrayList<TradeSysConfig.TradeSysConfigItem> baseItems = tradeSysConfig.getItemsInTab(configType, "1-21-4", "general_stock_trade");
        if (tradeHomeView.isAlive()) {
            tradeHomeView.generateBaseBtn(baseItems);
        }
    }

    /**
     * 获取用户更多设置
     */
    @Override
    public void fetchCustomTradeData() {
        // Starts empty so the view is still rebound, to an empty list, when the cloud setting is
        // blank.
        List<TradeSysConfig.TradeSysConfigItem> customItems = new ArrayList<>();
        String content = ConfigManager2.getInstance().getCloudManager().getValue("trade_more_setting");
        if (!CommonUtils.isBlank(content)) {
            // The setting is a comma-separated list of function ids, and order is kept; ids with
            // no config are dropped, so "a,b" with b unknown yields one item.
            String[] split = content.split(",");
            if (split.length > 0) {
                for (String function : split) {
                    TradeSysConfig.TradeSysConfigItem tradeSysConfigItem = tradeSysConfig.getFunctionConfig("general", function);
                    if (tradeSysConfigItem != null) {
                        customItems.add(tradeSysConfigItem);
                    }
                }
            }
        }
        if (tradeHomeView.isAlive()) {
            tradeHomeView.reBindMoreTradeView(customItems);
        }
    }

    /**
     * 列表显示分组选项
     */
    private void splitTradeItems() {

        List<TradeSysConfig.TradeSysConfigItem> staticItems = new ArrayList<>();
        List<TradeSysConfig.TradeSysConfigItem> dynamicItems = new ArrayList<>();

        // Splits group "0": the 1-21-4 entry is skipped, 1-21-24, 1-21-52 and 1-21-70 go to the
        // static list, and every other item goes to the dynamic list in config order. When the
        // group is null, the view is not called at all.
        List<TradeSysConfig.TradeSysConfigItem> allItems = tradeSysConfig.getFunctionsInGroup(configType, "0");


        if (allItems != null) {
            for (int i = 0; i < allItems.size(); i++) {
                if (allItems.get(i).getName().equals("1-21-4")) {
                    continue;
                } else if ("1-21-24".equals(allItems.get(i).name)
                        || "1-21-52".equals(allItems.get(i).name)
                        || "1-21-70".equals(allItems.get(i).name)) {
                    staticItems.add(allItems.get(i));
                    continue;
                }
                dynamicItems.add(allItems.get(i));
            }

            if (tradeHomeView.isAlive()) {
                tradeHomeView.generateStaticItem(staticItems);
                tradeHomeView.generateDynamicItem(dynamicItems);
            }

        }

    }

    @Override
    public void queryAdvertiseItem() {
        final TradeAdvertiseHelper helper = TradeAdvertiseHelper.getInstance();
        // The ads known now are shown at once; the callback below re-reads the helper's list and
        // pushes it to the view when the helper reports new images.
        List<DetailItem> listContent = helper.getImageAds();
        if (tradeHomeView.isAlive()) {
            tradeHomeView.generateImagePager(listContent);
        }


        if (advertiseCallback == null) {
            advertiseCallback = new TradeAdvertiseHelper.Callback() {

                @Override
                public void refreshImages() {
                    if (tradeHomeView.isAlive()) {
                        List<DetailItem> items = helper.getImageAds();
                        // Index 0 is always passed with the full reloaded list.
                        tradeHomeView.processSuccLoadImage(0, items);
                    }
                }
            };

            helper.addCallback(advertiseCallback);
        }
    }


    private void requestAccountInfo() {
        // The position query is sent only when some session is current; refresh already calls this
        // only after isTradeTypeLogin passes.
        if (ConfigManager2.getInstance().getSessionManager().getCurrentSession() != null) {
            TradeRequests.sendPositionQuery(messageHandler, null, false);
        }
    }

    private void queryAccountSummary() {
        // Subsystem 103 fund balance query; its request id is not kept, because its reply is
        // routed by function id in messageHandler.
        FundBalanceQuery query = new FundBalanceQuery();
        query.setSubSystemNo(103);
        TradeRequests.sendDefault(query, messageHandler);
    }

    @Override
    public void logout() {
        // Removes and clears the current session, then makes the first remaining session of
        // tradeType current before refreshing. If none is left, selectDefaultAccount inside
        // refresh takes over: with tradeType 1 there is then no type-1 session, so the first
        // type-4 session, if any, becomes current.
        AccountConfig mAccountConfig = ConfigManager2.getInstance().getSessionManager();
        mAccountConfig.getSessions().remove(mAccountConfig.getCurrentSession());
        mAccountConfig.setCurrentSession(null);
        List<ClientSession> clientSessionList = ConfigManager2.getInstance().getSessionManager().getSessions();
        for (int i = 0; i < clientSessionList.size(); i++) {
            if (clientSessionList.get(i).getAccountTypeValue().getType() == tradeType) {
                ConfigManager2.getInstance().getSessionManager().setCurrentSession(clientSessionList.get(i));
                break;
            }
        }
        refresh();
    }


    protected boolean isTradeTypeLogin() {
        // True only when a session is current and its account type equals tradeType.
        ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        return session != null && session.getAccountTypeValue().getType() == tradeType;
    }

    private void selectDefaultAccount() {
        // Returns at once when the current session already matches tradeType; otherwise it clears
        // the current session and scans. supportThreeBoard is true when any type-1 session exists,
        // and only when it is false can a type-4 session be picked. Sessions [4, 1] with tradeType
        // 1 pick index 1; sessions [2, 4] pick index 1 through the type-4 rule; with no match the
        // current session stays null.
        AccountConfig mAccountConfig = ConfigManager2.getInstance().getSessionManager();
        ClientSession session = mAccountConfig.getCurrentSession();
        if (session != null && session.getAccountTypeValue().getType() == tradeType)
            return;
        mAccountConfig.setCurrentSession(null);
        List<ClientSession> sessionInfoList = mAccountConfig.getSessions();
        boolean supportThreeBoard = false;
        for (int i = 0; i < sessionInfoList.size(); i++) {
            if (sessionInfoList.get(i).getAccountTypeValue().getType() == 1) {
                supportThreeBoard = true;
                break;
            }
        }
        for (int i = 0; i < sessionInfoList.size(); i++) {
            if (!supportThreeBoard && sessionInfoList.get(i).getAccountTypeValue().getType() == 4) {
                mAccountConfig.setCurrentSession(sessionInfoList.get(i));
                break;
            }
            if (sessionInfoList.get(i).getAccountTypeValue().getType() == tradeType) {
                mAccountConfig.setCurrentSession(sessionInfoList.get(i));
                break;
            }
        }
    }

    @Override
    public void forwardColumnBtn(String functionID, String titleName) {
        if (functionID.equals("1-21-30") || functionID.equals("")) {
            Intent intent = new Intent();
            intent.putExtra("tradeType", 1);
            intent.putExtra("title_name", titleName);
            tradeHomeView.forward(functionID, intent, false);
        } else if (functionID.equals("1-21-39")) {
            Intent intent = new Intent();
            intent.putExtra("tradeType", tradeType);
            intent.putExtra("title_name", titleName);
            tradeHomeView.forward("1-21-39", intent, true);
        } else if (functionID.equals("1-21-58")) {
            Intent intent = new Intent();
            intent.putExtra("tradeType", tradeType);
            intent.putExtra("title_name", titleName);
            tradeHomeView.forward("1-21-58", intent, true);
        } else if (functionID.equals("1-21-65")) {
            Intent intent = new Intent();
            tradeHomeView.forward("1-21-65", intent, true);
        } else if (functionID.equals("1-21-69")) {
            Intent intent = new Intent();
            intent.putExtra("tradeType", tradeType);
            tradeHomeView.forward("1-21-69", intent, true);
        } else if (functionID.equals("1-21-51")) {
            Intent intent = new Intent();
            intent.putExtra("function_id", functionID);
            intent.putExtra("title_name", titleName);
            tradeHomeView.forward("1-21-51", intent, false);
        } else if (functionID.equals("1-21-24")) {
            // Opens page 1-21-63 with tradeType 4 while keeping the clicked id in the function_id
            // extra.
            Intent intent = new Intent();
            intent.putExtra("tradeType", 4);
            intent.putExtra("function_id", functionID);
            intent.putExtra("title_name", titleName);
            tradeHomeView.forward("1-21-63", intent, false);
        } else if (functionID.equals("1-21-80")) {
            Intent intent = new Intent();
            intent.putExtra("tradeType", 1);
            intent.putExtra("title_name", titleName);
            tradeHomeView.forward("1-21-80", intent, true);
        } else {
            // A tab with exactly one item forwards straight to that item, using its caption as
            // title; for 1-21-2, any non-empty tab forwards to its first item.
            ArrayList<TradeSysConfig.TradeSysConfigItem> items = tradeSysConfig.getItemsInTab(configType, functionID, null);
            if (items != null && items.size() == 1) {
                String functionId = items.get(0).getName();
                String titName = items.get(0).getCaption();
                Intent intent = new Intent();
                intent.putExtra("tradeType", tradeType);
                intent.putExtra("title_name", titName);
                intent.putExtra("title_name", titName);
                tradeHomeView.forward(functionId, intent, true);

            } else if (items != null && items.size() >= 1 && "1-21-2".equals(functionID)) {
                String functionId = items.get(0).getName();
                String titName = items.get(0).getCaption();
                Intent intent = new Intent();
                intent.putExtra("tradeType", tradeType);
                intent.putExtra("title_name", titName);
                intent.putExtra("title_name", titName);
                tradeHomeView.forward(functionId, intent, true);

            } else {
                if (functionID.equals("")) {
                    Intent intent = new Intent();
                    intent.putExtra("tradeType", tradeType);
                    intent.putExtra("title_name", titleName);
                    tradeHomeView.forward("", intent, true);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("tradeType", tradeType);
                    intent.putExtra("function_id", functionID);
                    intent.putExtra("title_name", titleName);
                    // For 1-21-52 the target is fixed, and only a "tab" display sets pageDataType:
                    // 0 when is_show_new_stock_type is true, 1 otherwise.
                    if ("1-21-52".equals(functionID)) {
                        TradeSysConfig.TradeSysConfigItem config = this.tradeSysConfig.getFunctionConfig("general", functionID);

                        if ("tab".equals(config.getDisplay())) {
                            if (ConfigManager2.getInstance().getPreferences().getBoolean("is_show_new_stock_type")) {
                                intent.putExtra("pageDataType", 0);
                            } else {
                                intent.putExtra("pageDataType", 1);
                            }
                            tradeHomeView.forward("1-21-52", intent, true);
                        } else {
                            tradeHomeView.forward("1-21-52", intent, false);
                        }
                    } else if ("1-21-70".equals(functionID)) {
                        // 1-21-70 always opens with pageDataType 2.
                        intent.putExtra("pageDataType", 2);
                        tradeHomeView.forward("1-21-70", intent, true);
                    } else {
                        // Every other id opens the shared page 1-21-63, which receives the actual
                        // id through function_id.
                        tradeHomeView.forward("1-21-63", intent, false);
                    }
                }
            }
        }
    }


    /**
     * Shared by every TradeRequests call in this class: replies are dispatched on function id, and
     * any other id is ignored. errorResult does nothing here, so a failed request makes no view
     * call.
     */
    protected NetworkEventHandler messageHandler = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            if (403 == event.getFunctionId()) { //总收益
                handleIncomeResult(event);
            } else if (405 == event.getFunctionId()) {
                handlePositionResult(event);
            } else if (355 == event.getFunctionId()) { //新股新债查询

                handleNewStockResult(event);
            }
        }

        @Override
        public void errorResult() {
        }
    };

    private void handleIncomeResult(INetworkEvent event) {
        // Resets the total and then sums income over all rows except those with stock_type "3",
        // using "0" when income_balance is absent. Depending on the marker text found, a value is
        // stripped and multiplied by 10^4, 10^6, 10^7 or 10^8, so 1.5 in the first branch adds
        // 15000; otherwise it is parsed as is. Text Double.parseDouble cannot read raises
        // NumberFormatException out of this method before queryAccountSummary runs.
        incomeSum = 0.0;
        ColumnIndexBusiness bizHandler = new ColumnIndexBusiness(event.getMessageBody());
        Dataset bizProtocol = bizHandler.getDataset();

        bizHandler.beforeFirst();
        if (bizHandler.getRowCount() > 0) {
            incomeSum = 0.0;
            while (bizHandler.moveNext()) {
                String type = bizProtocol.getString("stock_type");
                if (type != null) {
                    if ("3".equals(type)) {
                        continue;
                    }
                }

                String income_balance = java.util.Objects.toString(bizProtocol.getString("income_balance"), "0");
                if (income_balance.contains("") && !income_balance.contains("") && !income_balance.contains("")) {
                    String value = income_balance.replace("", "");
                    incomeSum += Double.parseDouble(value) * 10000;
                    LogUtils2.debug("", value);
                    LogUtils2.debug("", (Double.parseDouble(value) * 10000) + "");
                } else if (income_balance.contains("")) {
                    String value = income_balance.replace("", "");
                    incomeSum += Double.parseDouble(value) * 1000000;
                    LogUtils2.debug("", value);
                    LogUtils2.debug("", (Double.parseDouble(value) * 1000000) + "");
                } else if (income_balance.contains("")) {
                    String value = income_balance.replace("", "");
                    incomeSum += Double.parseDouble(value) * 10000000;
                    LogUtils2.debug("", value);
                    LogUtils2.debug("", (Double.parseDouble(value) * 10000000) + "");
                } else if (income_balance.contains("")) {
                    String value = income_balance.replace("", "");
                    incomeSum += Double.parseDouble(value) * 100000000;
                    LogUtils2.debug("", value);
                    LogUtils2.debug("", (Double.parseDouble(value) * 100000000) + "");
                } else {
                    incomeSum += Double.parseDouble(income_balance);
                }

                LogUtils2.debug("", new DecimalFormat("#").format(incomeSum));
            }
        }
        // Sent after summing, even when there were no rows, so a later handlePositionResult sees
        // this reply's total, or 0.0.
        queryAccountSummary();
    }

    private void handlePositionResult(final INetworkEvent event) {
        // Only rows whose money type is "0" are used, and a single QuoteInfo is reused, so with
        // several such rows the last one's values win. Asset balance becomes high, incomeSum
        // becomes prevClose, market value becomes close, enable balance becomes volume and fetch
        // balance becomes lastPrice, with unparsable numbers read as 0.
        FundBalanceQuery bus = new FundBalanceQuery(event.getMessageBody());
        bus.beforeFirst();
        QuoteInfo quoteInfo = null;
        while (bus.moveNext()) {
            try {
                String marketType = bus.getMoneyType();
                if ("0".equals(marketType)) {
                    if (quoteInfo == null) {
                        quoteInfo = new QuoteInfo(marketType);
                    }

                    quoteInfo.setHigh(ParseUtils.parseDouble(bus.getAssetBalance(), 0));
                    quoteInfo.setPrevClose(incomeSum);
                    quoteInfo.setClose(ParseUtils.parseDouble(bus.getMarketValue(), 0));
                    quoteInfo.setVolume(ParseUtils.parseDouble(bus.getEnableBalance(), 0));
                    quoteInfo.setLastPrice(ParseUtils.parseDouble(bus.getFetchBalance(), 0));
                }
            } catch (Exception e) {
                // A failure on one row is logged and the loop goes on with the next row.
                LogUtils2.error(e.getMessage());
            }
        }

        // Without any money type "0" row, quoteInfo stays null and the view keeps its old data.
        if (tradeHomeView.isAlive() && quoteInfo != null) {
            tradeHomeView.setData(quoteInfo);
        }

    }

    private void handleNewStockResult(INetworkEvent event) {
        // The reply's row count is the number shown: zero yields empty text, and any other count
        // is turned into text.
        TradeBusiness business = new TradeBusiness(event.getMessageBody());
        int size = business.getRowCount();
        String retText = "";
        if (size != 0) {
            retText = "" + size + "";
        }
        // An event id matching neither stored request id produces no view call.
        if (event.getEventId() == bondRequestId) {
            tradeHomeView.showNewBondSuccess(retText);
        } else if (event.getEventId() == shareRequestId) {
            tradeHomeView.showNewShareSuccess(retText);
        }
    }
}
