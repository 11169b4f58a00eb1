/*
 * Drives the home screen for the margin config section. It builds the buttons and ad pager from
 * TradeSysConfig, keeps the current session pointed at an account of tradeType, and fills the view
 * from network replies. init builds the fixed layout once. refresh re-selects the account and,
 * only for a matching session, asks for asset and new-stock data. Replies to sends made with
 * messageHandler reach hsHandleMessage, which routes them by function id to the summing, asset and
 * subscribe handlers. sumIncomeBalance writes totalIncomeBalance and handleAssetResponse reads it,
 * and newBondEventId and newShareEventId link subscribe replies to the requests that produced
 * them.
 */
package com.wellebex.winner.trade.home.childView;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.request3.FundBalanceQuery;
import com.wellebex.armo.sdk.common.busi.stock.query.LastPriceQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;
import com.wellebex.common.config.AccountConfig;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.TradeSysConfig;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.DetailItem;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.QuoteInfo;
import com.wellebex.winner.trade.utils.TradeAdvertiseHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TradeHomePresenterImpl implements TradeHomeContract.TradeHomePresenter {

    /**
     * Account type value a session must match to count as current here. logout,
     * selectMatchingAccount, isCurrentTradeType and every forwarded intent use it.
     */
    private int tradeType = 3;
    /**
     * Config section passed to every TradeSysConfig lookup in this class, except the general
     * function config read in forwardColumnBtn.
     */
    private String configType = "margin";
    private TradeHomeContract.TradeHomeView tradeHomeView;
    private TradeAdvertiseHelper.Callback adCallback;
    /**
     * Event ids returned by TradeRequests.sendDefault in requestNewStockEvents. onSubscribeResult
     * compares incoming event ids against them to tell the two subscribe replies apart.
     */
    private int newBondEventId;
    private int newShareEventId;
    /**
     * Written by sumIncomeBalance and copied into the view data by handleAssetResponse. It is
     * reset to 0 at the start of each sum.
     */
    private double totalIncomeBalance;
    /**
     * Captured once when the presenter is created. refresh and the preference checks instead read
     * ConfigManager2 at call time.
     */
    private TradeSysConfig tradeConfig = ConfigManager2.getInstance().getTradeSysConfig();

    public TradeHomePresenterImpl(TradeHomeContract.TradeHomeView tradeHomeView) {
        this.tradeHomeView = tradeHomeView;
        // The view holds its presenter as soon as construction finishes, before init or refresh
        // run.
        this.tradeHomeView.setPresenter(this);
    }

    protected NetworkEventHandler messageHandler = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            // Each message carries an INetworkEvent. Replies with any function id other than 403,
            // 405 or 355 are ignored, and errorResult does nothing.
            INetworkEvent event = (INetworkEvent) msg.obj;
            int id = event.getFunctionId();
            if (id == 403) {
                sumIncomeBalance(event);
            }else if (405 == id) {
                handleAssetResponse(event);
            } else if (355 == id) {
                onSubscribeResult(event);
            }
        }
        @Override
        public void errorResult() {
        }
    };

    @Override
    public void init() {
        // Builds the fixed parts of the screen in order: base buttons, grouped items and the ad
        // pager, then the login state for the current session.
        queryBaseTradeItems();
        dispatchTradeItems();
        queryAdvertiseItem();
        if (tradeHomeView.isAlive()) {
            tradeHomeView.showLoginView(isCurrentTradeType());
        }
    }

    @Override
    public void refresh() {
        // Re-selecting the account first makes the isCurrentTradeType checks below see a session
        // of tradeType whenever one exists.
        selectMatchingAccount();
        if (tradeHomeView.isAlive()) {
            tradeHomeView.showLoginView(isCurrentTradeType());
        }
        // New-stock counts are requested even without a matching session, while asset and
        // subscribe requests need one.
        requestNewStock();
        if (isCurrentTradeType()) {
            requestAssetInfo();
            // Whether the subscribe request with an empty stock_type is sent depends on config
            // item 1-21-70 being enabled.
            requestNewStockEvents(ConfigManager2.getInstance().getTradeSysConfig().isItemEnabled("1-21-70"));
        }
    }

    @Override
    public void requestNewStock() {
        // One handler instance is passed to both sends below. Its onBothResponded override hands
        // the two counts to the view if the view is still alive.
        TradeDataHandler dataHandler = new TradeDataHandler(Looper.getMainLooper()) {
            @Override
            void onBothResponded(int firstNum, int secondNum) {
                if (tradeHomeView.isAlive()) {
                    tradeHomeView.refreshNewStockNum(firstNum, secondNum);
                }
            }
        };
        LastPriceQuery lastPriceQuery = new LastPriceQuery();
        lastPriceQuery.setSubSystemNo(104);
        NetworkClient.sendBizPacket(lastPriceQuery, dataHandler);
        // The second query uses the same subsystem 104 but function id 108, while the first keeps
        // LastPriceQuery's default function id.
        lastPriceQuery = new LastPriceQuery();
        lastPriceQuery.setSubSystemNo(104);
        lastPriceQuery.setFunctionId(108);
        NetworkClient.sendBizPacket(lastPriceQuery, dataHandler);
    }

    public void requestNewStockEvents(final boolean isEnable) {
        // Sent only when isEnable is true; otherwise newBondEventId keeps its previous value.
        TradeBusiness newStockBusiness = new TradeBusiness(112, 355);
        if (isEnable) {
            newStockBusiness.insertString("stock_type", "");
            newBondEventId = TradeRequests.sendDefault(newStockBusiness, messageHandler);
        }
        TradeBusiness newStockTypeBusiness = new TradeBusiness(112, 355);
        // When the preference is true, the second request goes without a stock_type field;
        // otherwise it asks for stock_type 4.
        if (ConfigManager2.getInstance().getPreferences().getBoolean("is_show_new_stock_type")) {
        } else {
            newStockTypeBusiness.insertString("stock_type", "4");
        }
        newShareEventId = TradeRequests.sendDefault(newStockTypeBusiness, messageHandler);
    }

    @Override
    public void queryBaseTradeItems() {
        // Base buttons come from tab 1-21-9-1, the same item that dispatchTradeItems leaves out of
        // both of its lists.
        ArrayList<TradeSysConfig.TradeSysConfigItem> baseItems = tradeConfig.getItemsInTab(configType, "1-21-9-1", "margin_stock_trade");
        if (tradeHomeView.isAlive()) {
            tradeHomeView.generateBaseBtn(baseItems);
        }
    }

    private void dispatchTradeItems() {
        List<TradeSysConfig.TradeSysConfigItem> staticItems = new ArrayList<>();
        List<TradeSysConfig.TradeSysConfigItem> dynamicItems = new ArrayList<>();
        // Splits group 0 into the three fixed items 1-21-24, 1-21-52 and 1-21-70 and everything
        // else; a null group leaves the view untouched. Example: names [1-21-9-1, 1-21-24, 1-21-5]
        // give static [1-21-24] and dynamic [1-21-5].
        List<TradeSysConfig.TradeSysConfigItem> itemsInGroup = tradeConfig.getFunctionsInGroup(configType, "0");
        if (itemsInGroup != null) {
            for (int i = 0; i < itemsInGroup.size(); i ++ ) {
                if (itemsInGroup.get(i).getName().equals("1-21-9-1")) continue;
                if ("1-21-24".equals(itemsInGroup.get(i).name) || "1-21-52".equals(itemsInGroup.get(i).name) || "1-21-70".equals(itemsInGroup.get(i).name)) {
                    staticItems.add(itemsInGroup.get(i));
                } else {
                    dynamicItems.add(itemsInGroup.get(i));
                }
            }
            if (tradeHomeView.isAlive()) {
                tradeHomeView.generateStaticItem(staticItems);
                tradeHomeView.generateDynamicItem(dynamicItems);
            }
        }
    }

    @Override
    public void queryAdvertiseItem() {
        // Shows the ads cached now, then registers a callback that reloads them and reports them
        // with index 0 whenever the helper refreshes images.
        final TradeAdvertiseHelper advertiseHelper = TradeAdvertiseHelper.getInstance();
        List<DetailItem> list = advertiseHelper.getProductAds();
        if (tradeHomeView.isAlive()) {
            tradeHomeView.generateImagePager(list);
        }
        // The null check keeps repeat calls from registering a second callback on the helper
        // instance.
        if (adCallback == null) {
            adCallback = new TradeAdvertiseHelper.Callback() {
                @Override
                public void refreshImages() {
                    if (tradeHomeView.isAlive()) {
                        List<DetailItem> ads = advertiseHelper.getProductAds();
                        tradeHomeView.processSuccLoadImage(0, ads);
                    }
                }
            };
            advertiseHelper.addCallback(adCallback);
        }
    }

    @Override
    public void fetchCustomTradeData() {

    }

    @Override
    public void logout() {
        // Drops the current session from the list, then makes the first remaining session of
        // tradeType current, or leaves none current if no such session exists, and refreshes.
        AccountConfig sessionManager = ConfigManager2.getInstance().getSessionManager();
        sessionManager.getSessions().remove(sessionManager.getCurrentSession());
        sessionManager.setCurrentSession(null);
        List<ClientSession> clientSessions = ConfigManager2.getInstance().getSessionManager().getSessions();
        for (int i = 0; i < clientSessions.size(); i++) {
            if (clientSessions.get(i).getAccountTypeValue().getType() == tradeType) {
                ConfigManager2.getInstance().getSessionManager().setCurrentSession(clientSessions.get(i));
                break;
            }
        }
        // refresh's selectMatchingAccount then returns early when a match was found above.
        refresh();
    }

    public boolean isCurrentTradeType() {
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        // False when no session is current.
        return clientSession != null && clientSession.getAccountTypeValue().getType() == tradeType;
    }

    /**
     * Keeps a current session of tradeType as it is. Otherwise it clears the current session and
     * picks the first listed session of tradeType, so the current session ends up null when none
     * matches.
     */
    private void selectMatchingAccount() {
        AccountConfig sessionManager = ConfigManager2.getInstance().getSessionManager();
        ClientSession clientSession = sessionManager.getCurrentSession();
        if (clientSession != null && clientSession.getAccountTypeValue().getType() == tradeType) {
            return;
        }
        sessionManager.setCurrentSession(null);
        List<ClientSession> clientSessions = sessionManager.getSessions();
        for (int i = 0; i < clientSessions.size(); i++) {
            if (clientSessions.get(i).getAccountTypeValue().getType() == tradeType) {
                sessionManager.setCurrentSession(clientSessions.get(i));
                return;
            }
        }
    }

    @Override
    public void forwardColumnBtn(String id, String title) {
        // Routing works as follows. 1-21-69 is forwarded directly. A tab with exactly one item
        // opens that item with its caption. For 1-21-2 the first of several items is opened.
        // Everything else goes through the generic intent below. A null id throws
        // NullPointerException here.
        if (id.equals("1-21-69")) {
            Intent intent = new Intent();
            intent.putExtra("tradeType", tradeType);
            tradeHomeView.forward("1-21-69", intent, true);
        } else {
            ArrayList<TradeSysConfig.TradeSysConfigItem> tabItems = tradeConfig.getItemsInTab(configType, id, null);
            if (tabItems != null && tabItems.size() == 1) {
                String functionId = tabItems.get(0).getName();
                String caption = tabItems.get(0).getCaption();
                Intent intent = new Intent();
                intent.putExtra("tradeType", tradeType);
                intent.putExtra("title_name", caption);
                intent.putExtra("title_name", caption);
                tradeHomeView.forward(functionId, intent, true);
            } else if (tabItems != null && tabItems.size() >= 1 && "1-21-2".equals(id)) {
                String functionId = tabItems.get(0).getName();
                String caption = tabItems.get(0).getCaption();
                Intent intent = new Intent();
                intent.putExtra("tradeType", tradeType);
                intent.putExtra("title_name", caption);
                intent.putExtra("title_name", caption);
                tradeHomeView.forward(functionId, intent, true);
            } else {
                // The generic intent carries the column id and the caller's title, not a tab item
                // caption.
                Intent intent = new Intent();
                intent.putExtra("tradeType", tradeType);
                intent.putExtra("function_id", id);
                intent.putExtra("title_name", title);
                if ("1-21-52".equals(id)) {
                    // pageDataType is set to 0 or 1 by preference only when 1-21-52 is displayed
                    // as a tab. Otherwise the forward flag is false and no pageDataType is set.
                    if ("tab".equals(tradeConfig.getFunctionConfig("general", id).getDisplay())) {
                        if (ConfigManager2.getInstance().getPreferences().getBoolean("is_show_new_stock_type")) {
                            intent.putExtra("pageDataType", 0);
                        } else {
							intent.putExtra("pageDataType", 1);
                        }
                        tradeHomeView.forward("1-21-52", intent, true);
                    } else {
                        tradeHomeView.forward("1-21-52", intent, false);
                    }
                } else if ("1-21-70".equals(id)) {
					intent.putExtra("pageDataType", 2);
					tradeHomeView.forward("1-21-70", intent, true);
                } else {
                    // Any other id opens 1-21-63, with the clicked id passed in function_id.
                    tradeHomeView.forward("1-21-63", intent, false);
                }
            }
        }
    }

    /**
     * 
     * 方法描述:计算累计浮动盈亏
     */
    private void sumIncomeBalance(INetworkEvent event) {
        // Reset before reading so an empty reply leaves the sum at 0. The fund balance query at
        // the end is sent even then.
        totalIncomeBalance = 0;
        ColumnIndexBusiness bean = new ColumnIndexBusiness(event.getMessageBody());
        Dataset record = bean.getDataset();
        bean.beforeFirst();
        int count = bean.getRowCount();
        if (count > 0) {
            totalIncomeBalance = 0;
            while (bean.moveNext()) {
                String stockType = record.getString("stock_type");
                // Rows with stock_type 3 are left out of the sum.
                if (stockType!=null&&"3".equals(stockType)) {
                    continue;
                }
                // A missing income_balance counts as 0. Text that is not a number makes
                // Double.parseDouble throw NumberFormatException, which this method does not
                // catch.
                String itemValue = java.util.Objects.toString(record.getString("income_balance"), "0");
                if (itemValue.contains("") && !itemValue.contains("")&& !itemValue.contains("")) {
                    String itemValueTemp = itemValue.replace("","");
                    totalIncomeBalance += Double.parseDouble(itemValueTemp)* 10000;
                    LogUtils2.debug("",
                            "" + itemValueTemp);
                    LogUtils2.debug("",
                            ""+ Double.parseDouble(itemValueTemp)
                            * 10000);

                }else if(itemValue.contains("")) {
                    String itemValueTemp = itemValue.replace("","");
                    totalIncomeBalance += Double.parseDouble(itemValueTemp)* 1000000;
                    LogUtils2.debug("",
                            "" + itemValueTemp);
                    LogUtils2.debug(
                            "",
                            ""
                                    + Double.parseDouble(itemValueTemp)
                                    * 1000000);

                }else if(itemValue.contains("")) {
                    String itemValueTemp = itemValue.replace("","");
                    totalIncomeBalance += Double.parseDouble(itemValueTemp)* 10000000;
                    LogUtils2.debug("",
                            "" + itemValueTemp);
                    LogUtils2.debug(
                            "",
                            ""
                                    + Double.parseDouble(itemValueTemp)
                                    * 10000000);

                } else if (itemValue.contains("")) {
                    String itemValueTemp = itemValue.replace("", "");
                    totalIncomeBalance += Double.parseDouble(itemValueTemp)* 100000000;
                    LogUtils2.debug("", ""+ itemValueTemp);
                    LogUtils2.debug("", ""+ Double.parseDouble(itemValueTemp)* 100000000);

                } else {
                    totalIncomeBalance += Double.parseDouble(itemValue);
                }
                LogUtils2
                        .debug("",
                           ""
                                   + new DecimalFormat("#")
                                                 .format(totalIncomeBalance));
            }
        }
        // Sending the fund balance query only after the loop means any later handleAssetResponse
        // reads the finished total.
        sendHomeQuery();
    }

    private void sendHomeQuery() {
        FundBalanceQuery fundBalanceQuery = new FundBalanceQuery();
        // Sent with subsystem 112 and messageHandler, so its reply is routed by hsHandleMessage
        // like the others.
        fundBalanceQuery.setSubSystemNo(112);
        TradeRequests.sendDefault(fundBalanceQuery, messageHandler);
    }

    private void requestAssetInfo() {
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        // No request is made without a current session.
        if (clientSession != null) {
            TradeRequests.queryFundAsset(messageHandler, null, true);
        }
    }

    private void handleAssetResponse(INetworkEvent event) {
        FundBalanceQuery fundBalanceQuery = new FundBalanceQuery(event.getMessageBody());
        fundBalanceQuery.beforeFirst();
        QuoteInfo material = null;
        // Only rows with money type 0 count, and if several match, the last one's values win.
        // Example: rows with money types 1, 0 fill the view from the second row only.
        while (fundBalanceQuery.moveNext()) {
            // A failure on one row is logged and the loop moves on to the next row, keeping values
            // already set.
            try {
                String moneyType = fundBalanceQuery.getMoneyType();
                if (!"0".equals(moneyType)) {
                    continue;
                }
                if (material == null) {
                    material = new QuoteInfo(moneyType);
                }
                // Unparsable amounts become 0.0 through ParseUtils rather than throwing.
                material.setHigh(ParseUtils.parseDouble(fundBalanceQuery.getTotalCostValue(), 0.0));
                material.setPrevClose(totalIncomeBalance);// 浮动盈亏
                material.setClose(ParseUtils.parseDouble(fundBalanceQuery.getCurrentValue(), 0.0));
                material.setVolume(ParseUtils.parseDouble(fundBalanceQuery.getCurrentAvailable(), 0.0));
                material.setLastPrice(ParseUtils.parseDouble(fundBalanceQuery.getFetchBalance(), 0.0));
            } catch (Exception e) {
                LogUtils2.error(e.getMessage());
            }
        }
        // The view is not updated when no row had money type 0.
        if (tradeHomeView.isAlive() && material != null) {
            tradeHomeView.setData(material);
        }
    }

    private void onSubscribeResult(INetworkEvent event) {
        TradeBusiness business = new TradeBusiness(event.getMessageBody());
        String errorNo = business.getErrorNo();
        String msg = "";
        // A null or 0 error number leaves msg empty; any other number is put into msg.
        if (errorNo != null && !"0".equals(errorNo)) {
            msg = "" + errorNo + "";
        }
        // The event id decides which view method gets the message, and a reply matching neither
        // stored id is dropped.
        if (event.getEventId() == newBondEventId) {
            tradeHomeView.showNewBondSuccess(msg);
        } else if (event.getEventId() == newShareEventId) {
            tradeHomeView.showNewShareSuccess(msg);
        }
    }
}
