/*
 * Sends IPO-related trade and quote requests and routes each reply back to a callback supplied by
 * the caller. Most query methods pick a subsystem number from the current session's entrust type,
 * send a packet through the shared static ResponseHandler, and register the callback under the id
 * the send call returns. When a reply arrives, ResponseHandler looks the callback up by event id,
 * parses the body according to the function number, calls onSuccess or onError, and drops the
 * entry. Callbacks are cast to the subtype expected for each function number, so a query has to
 * pass the matching callback interface.
 */
package com.wellebex.trade.general.ipo_v2;

import android.content.Context;
import android.os.Message;
import android.util.SparseArray;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.macs.StockInfoPacket;
import com.wellebex.armo.sdk.common.busi.request2.EntrustOrderRequest;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.trade.ipo.IpoLuckyQuery;
import com.wellebex.armo.sdk.common.busi.request3.EnableAmountQuery2;
import com.wellebex.armo.sdk.common.busi.request3.FundBalanceQuery;
import com.wellebex.armo.sdk.common.busi.request3.ShareholderQueryRequest;
import com.wellebex.armo.sdk.common.busi.request3.StockEntrustQueryRequest;
import com.wellebex.armo.sdk.common.busi.request3.StockExchangeQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.trade.general.R;
import com.wellebex.trade.general.ipo_v2.my_purchase.PurchaseItem;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.Account;
import com.wellebex.winner.trade.model.TradeDataHolder;
import com.wellebex.winner.trade.utils.TradeAccountUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * IPO模块数据层
 * 网络请求等
 */
public class IPOModel {

    /**
     * Base for every result callback; onError receives either the server's error text or a local
     * validation message.
     */
    public interface IPOCallback{
        void onError(String msg);
    }

    public interface IPOAccountCallback extends IPOCallback {
        void onSuccess(List<Account> accounts);
    }

    public interface IPOListCallback extends IPOCallback {
        void onSuccess(List<IPOBean> workingStock);
    }

    public interface IPOStockRationCallback extends IPOCallback{
        void onSuccess(List<IPOItem> workingStock);
    }

    public interface IPOTodayEntrustCallback extends IPOCallback {
        void onSuccess(List<TradeDataHolder> todayEntrust);
    }

    public interface IPOEnableCallback extends IPOCallback {
        void onSuccess(long amount);
    }

    public interface IPO1731Callback extends IPOCallback {
        void onSuccess(String s);
    }

    public interface IPOSubscriptionCallback extends IPOCallback {
        void onSuccess(List<PurchaseItem> s);
    }

    public interface IPOBankCapitalCallback extends IPOCallback {
        void onSuccess(double s);
    }

    public interface IPOClientFundFlowCallback extends IPOCallback {
        void onSuccess(double s);
    }

    public interface IPOHisNewStockSubscribeInfoCallback extends IPOCallback {
        void onSuccess(int s);
    }

    public interface IPOCodeQueryCallback extends IPOCallback {
        void onSuccess(Stock stockInfo);
    }

    /**
     * Shared by every IPOModel instance through the static field, so callbacks from all instances
     * live in one map keyed by request id.
     */
    private static class ResponseHandler extends NetworkEventHandler {

        /**
         * Pending callbacks keyed by the id returned from each send call; an entry is removed once
         * its reply is handled.
         */
        private SparseArray<IPOCallback> callbacks = new SparseArray<>();

        void putCallback(int id, IPOCallback callback) {
            callbacks.put(id, callback);
        }

        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            // A reply with no registered callback is discarded.
            IPOCallback callback = callbacks.get(event.getEventId());
            if (callback == null) {
                callbacks.remove(event.getEventId());
                return;
            }
            // A blank or "0" error number counts as success; any other value goes to onError with
            // the server's error info.
            if (CommonUtils.isBlank(event.getErrorNo()) || "0".equals(event.getErrorNo())) {
                // The function number picks both the packet wrapper used to read the body and the
                // callback type; an unknown number calls nothing, but the entry is still cleared
                // below.
                switch (event.getFunctionId()) {
                    case 407:
                        handleAccounts(new ShareholderQueryRequest(event.getMessageBody()), (IPOAccountCallback) callback);
                        break;
                    case 28525:
                        handleStockRation(new StockExchangeQuery(event.getMessageBody()), (IPOStockRationCallback) callback);
                        break;
                    case 200:
                        handleStockCode(new StockInfoPacket(event.getMessageBody()), (IPOCodeQueryCallback) callback);
                        break;
                    case 401:
                        handleTodayEntrust(new StockEntrustQueryRequest(event.getMessageBody()), (IPOTodayEntrustCallback) callback);
                        break;
                    case 301:
                        handleEnableAmount(new EnableAmountQuery2(event.getMessageBody()), (IPOEnableCallback) callback);
                        break;
                    case 1731:
                        handleBatchEntrustResult(new TradeBusiness(event.getMessageBody()), (IPO1731Callback) callback);
                        break;
                    case 355:
                        handleSubscription(new IpoLuckyQuery(event.getMessageBody()), (IPOSubscriptionCallback) callback);
                        break;
                    case 405:
                        handleBankCapital(new FundBalanceQuery(event.getMessageBody()), (IPOBankCapitalCallback) callback);
                        break;
                    case 404:
                        handleFundFlow(new ClientFundFlowQuery(event.getMessageBody()), (IPOClientFundFlowCallback) callback);
                        break;
                    case 28032:
                        handleHisNewStock(new IPOStatusRequest(event.getMessageBody()), (IPOHisNewStockSubscribeInfoCallback) callback);
                        break;

                    // Functions 107 and 108 both carry IPO lists and share one row parser,
                    // whichever of the four list queries sent them.
                    case 107:
                    case 108:
                        TradeBusiness packet = new TradeBusiness(event.getMessageBody());
                        ((IPOListCallback) callback).onSuccess(parseIpoList(packet));
                        break;
                    default:
                        break;
                }
            } else {
                callback.onError(event.getErrorInfo());
            }
            // Removing the entry on both the success and error paths keeps a callback from being
            // reused for a later reply with the same id.
            callbacks.remove(event.getEventId());
        }

        @Override
        public void errorResult() {

        }

        /**
         * Keeps rows whose main flag is "1" and whose trimmed holder kind is not "1". For example,
         * rows with main flags 1, 0, 1 and holder kinds 0, 0, 1 yield only the first account.
         */
        private void handleAccounts(ShareholderQueryRequest packet, IPOAccountCallback callback) {
            List<Account> accounts = new ArrayList<>();
            for (int i = 0; i < packet.getRowCount(); i++) {
                packet.setIndex(i);
                if ("1".equals(packet.getMainFlag()) && !"1".equals(packet.getHolderKind().trim())) {
                    String exchangeType = packet.getExchangeType();
                    String stockAccount = packet.getStockAccount();
                    String holderStatus = packet.getHolderStatus();
                    String holderRights = packet.getHolderRights();
                    String holderKind = packet.getHolderKind();
                    String mainFlag = packet.getMainFlag();
                    accounts.add(new Account(exchangeType, stockAccount, holderStatus, holderRights, holderKind, mainFlag));
                }
            }
            callback.onSuccess(accounts);
        }

        /**
         * Builds one IPOBean per row. Unparsable numbers fall back to 0 for price and high amount
         * and to 1 for store unit.
         */
        private List<IPOBean> parseIpoList(BizDataPacket packet) {
            List<IPOBean> beans = new ArrayList<>();
            for (int i = 0; i < packet.getRowCount(); i++) {
                packet.setIndex(i);
                String stockName = packet.getString("stock_name");
                String stockCode = packet.getString("stock_code");
                String exchangeType = packet.getString("exchange_type");
                String stockType = packet.getString("stock_type");
                String subStockType = packet.getString("sub_stock_type");
                float lastPrice = ParseUtils.parseFloat(packet.getString("last_price"), 0);
                long highAmount = ParseUtils.parseLong(packet.getString("high_amount"), 0);
                int storeUnit = ParseUtils.parseInt(packet.getString("store_unit"), 1);
                beans.add(new IPOBean(stockName, stockCode, exchangeType, stockType, subStockType, lastPrice, highAmount, storeUnit));
            }
            return beans;
        }

        /**
         * Produces one IPOItem per account row, and the stib quota is read only for exchange type
         * "1" (0 otherwise). A row whose enable amount is not numeric is logged and skipped rather
         * than failing the list; "5000.0" becomes 5000.
         */
        private void handleStockRation(StockExchangeQuery packet, IPOStockRationCallback callback) {
            List<IPOItem> items = new ArrayList<>();
            for (int i = 0; i < packet.getRowCount(); i++) {
                packet.setIndex(i);
                String stockAccount = packet.getStockAccount();
                String exchangeType = packet.getExchangeType();
                String enableAmount = packet.getEnableAmount();
                String stibEnableQuota = packet.getString("stib_enable_quota");
                try {
                    long amount = (long) Double.parseDouble(enableAmount);
                    long stib = 0;
                    if ("1".equals(exchangeType)) {
                        stib = (long) ParseUtils.parseDouble(stibEnableQuota, 0);
                    }
                    items.add(new IPOItem(stockAccount, exchangeType, amount, stib));
                } catch (NumberFormatException e) {
                    LogUtils2.logError("HSEXCEPTION", e.getMessage());
                }
            }
            callback.onSuccess(items);
        }

        /**
         * Only a reply with exactly one row yields a Stock; zero or several rows report null, so
         * callers must handle a null result.
         */
        private void handleStockCode(StockInfoPacket packet, IPOCodeQueryCallback callback) {
            if (packet.getRowCount() == 1) {
                packet.setIndex(0);
                CodeInfo codeInfo = new CodeInfo(packet.getString("stock_code"), (int) packet.getStockType());
                callback.onSuccess(new Stock(codeInfo));
                return;
            }
            callback.onSuccess(null);
        }

        /**
         * Keeps only rows whose entrust status is "2" or "V"; every other row is dropped.
         */
        private void handleTodayEntrust(StockEntrustQueryRequest bizDataPacket, IPOTodayEntrustCallback callback) {
            List<TradeDataHolder> todayEntrusts = new ArrayList<>();
            for (int i = 0; i < bizDataPacket.getRowCount(); i++) {
                bizDataPacket.setIndex(i);
                String status = bizDataPacket.getString("entrust_status");
                if ("2".equals(status) || "V".equals(status)) {
                    TradeDataHolder dataHolder = new TradeDataHolder();
                    dataHolder.setStockCode(bizDataPacket.getStockCode());
                    dataHolder.setStockName(bizDataPacket.getExchangeType());
                    dataHolder.setDirection(bizDataPacket.getEntrustAmount());
                    todayEntrusts.add(dataHolder);
                }
            }
            callback.onSuccess(todayEntrusts);
        }

        /**
         * A blank enable amount reports 0. Otherwise the value is parsed as a double and
         * truncated, so "1500.9" reports 1500.
         */
        private void handleEnableAmount(EnableAmountQuery2 bizDataPacket, IPOEnableCallback callback) {
            String enableAmount = bizDataPacket.getString("enable_amount");
            callback.onSuccess(!CommonUtils.isBlank(enableAmount) ? (long) ParseUtils.parseDouble(enableAmount, 0.0) : 0);
        }

        /**
         * Builds one line per row, starting with the stock code. Rows with entrust number "-1" add
         * the failure text, "！" and error_result, or entrust_result when error_result is blank;
         * other rows add the success text and the entrust number. Lines are joined by newlines,
         * with none before the first.
         */
        private void handleBatchEntrustResult(BizDataPacket bizDataPacket, IPO1731Callback callback) {
            StringBuilder builder = new StringBuilder();
            Context context = ConfigManager2.getInstance().getContext();
            for (int i = 0; i < bizDataPacket.getRowCount(); i++) {
                //换行
                if (i != 0) {
                    builder.append("\n");
                }
                bizDataPacket.setIndex(i);
                //股票代码
                builder.append(bizDataPacket.getString("stock_code"));
                //委托编号
                if ("-1".equals(bizDataPacket.getString("entrust_no"))) {
                    //委托失败
                    if (!CommonUtils.isBlank(bizDataPacket.getString("error_result"))) {
                        builder.append(context.getString(R.string.hs_tg_commend_submit_fail))
                                .append("！")
                                .append(bizDataPacket.getString("error_result"));
                    } else {
                        builder.append(context.getString(R.string.hs_tg_commend_submit_fail))
                                .append("！")
                                .append(bizDataPacket.getString("entrust_result"));
                    }
                } else {
                    //委托成功
                    builder.append(context.getString(R.string.hs_tg_commend_sus)).append(context.getString(R.string.hs_tg_commend_id,
                            bizDataPacket.getString("entrust_no")));
                }
            }
            callback.onSuccess(builder.toString());
        }

        /**
         * Maps each row to a PurchaseItem; an unparsable price, amount, balance or required
         * balance becomes 0.
         */
        private void handleSubscription(IpoLuckyQuery packet, IPOSubscriptionCallback callback) {
            List<PurchaseItem> purchaseItems = new ArrayList<>();
            for (int i = 0; i < packet.getRowCount(); i++) {
                packet.setIndex(i);
                PurchaseItem item = new PurchaseItem();
                item.setExchange(packet.getExchangeType());
                item.setPrice(ParseUtils.parseFloat(packet.getIssuePrice(), 0f));
                item.setAmount(ParseUtils.parseLong(packet.getIpoLuckyAmount(), 0));
                item.setBalance(ParseUtils.parseDouble(packet.getLuckyBalance(), 0));
                item.setMarket(packet.getStockAccount());
                item.setCode(packet.getStockCode());
                item.setName(packet.getStockName());
                item.setCategory(packet.getString("stock_type"));
                item.setRequireBalance(ParseUtils.parseDouble(packet.getIpoShortBalance(), 0));
                purchaseItems.add(item);
            }
            callback.onSuccess(purchaseItems);
        }

        /**
         * Reports the enable balance as a double, or 0 when it cannot be parsed.
         */
        private void handleBankCapital(FundBalanceQuery packet, IPOBankCapitalCallback callback) {
            double amount = ParseUtils.parseDouble(packet.getEnableBalance(), 0);
            callback.onSuccess(amount);
        }

        /**
         * Sums occur_balance over rows whose business flag is "4081". For example, rows (4081,
         * 100.5), (4081, 200) and (other, 50) report 300.5, and a reply with no matching rows
         * reports 0.
         */
        private void handleFundFlow(ClientFundFlowQuery packet, IPOClientFundFlowCallback callback) {
            double amount = 0;
            for (int i = 0; i < packet.getRowCount(); i++) {
                packet.setIndex(i);
                if ("4081".equals(packet.getBusinessFlag())) {
                    double balance = ParseUtils.parseDouble(packet.getOccurBalance(), 0);
                    amount += balance;
                }
            }
            callback.onSuccess(amount);
        }

        /**
         * Counts rows whose IPO info status is "0"; an empty reply reports 0.
         */
        private void handleHisNewStock(IPOStatusRequest bizDataPacket, IPOHisNewStockSubscribeInfoCallback callback) {
            int count = 0;
            for (int i = 0; i < bizDataPacket.getRowCount(); i++) {
                bizDataPacket.setIndex(i);
                if ("0".equals(bizDataPacket.getIpoInfoStatus())) {
                    count++;
                }
            }
            callback.onSuccess(count);
        }

    }


    /**
     * 网络请求Handler
     */
    private static ResponseHandler handler = new ResponseHandler();

    /**
     * 查询交易帐号
     *
     * @param clientSession
     * @param callback
     */
    public void queryAccounts(ClientSession clientSession, IPOAccountCallback callback) {
        // The entrust type decides which request TradeRequests sends, and the callback must be an
        // IPOAccountCallback because replies are dispatched by function number.
        int entrustType = clientSession.getAccountTypeValue().getType();
        int functionId = TradeRequests.sendByEntrustType(handler, entrustType);
        handler.putCallback(functionId, callback);
    }

    /**
     * 查询申购列表-新股IPO
     *
     * @param callback
     */
    public void queryNewStockList(IPOListCallback callback) {
        // Does not read the session; it sends subsystem 104, function 107 through NetworkClient,
        // and the reply goes through parseIpoList.
        int functionId = NetworkClient.sendBizPacket(new BizDataPacket(104, 107), handler);
        handler.putCallback(functionId, callback);
    }

    /**
     * 查询待申购列表-新股IPO
     *
     * @param callback
     */
    public void queryPendingIpoList(IPOListCallback callback) {
        // Same as queryNewStockList but with function 108, and the reply goes through the same
        // list parser.
        int functionId = NetworkClient.sendBizPacket(new BizDataPacket(104, 108), handler);
        handler.putCallback(functionId, callback);
    }

    /**
     * 查询申购列表-新股IPO
     *
     * @param callback
     */
    public void queryIpoStocks(IPOListCallback callback) {
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        // Without a session the method returns without sending, and the callback is never called.
        if (clientSession == null) {
            return;
        }
        int entrustType = clientSession.getAccountTypeValue().getType();
        int sub;
        // Entrust type 1 maps to subsystem 103 and type 3 to 112; any other type returns without
        // sending. Most of the query methods below repeat this mapping.
        if (entrustType == 1) {
            sub = 103;
        } else if (entrustType == 3) {
            sub = 112;
        } else {
            return;
        }
        BizDataPacket packet = new TradeBusiness(sub, 107);
        int functionId = TradeRequests.sendDefault(packet, handler);
        handler.putCallback(functionId, callback);
    }

    /**
     * 查询申购列表-新债IPO
     *
     * @param callback
     */
    public void queryBondIpoList(IPOListCallback callback) {
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (clientSession == null) {
            return;
        }
        int entrustType = clientSession.getAccountTypeValue().getType();
        int sub;
        if (entrustType == 1) {
            sub = 103;
        } else if (entrustType == 3) {
            sub = 112;
        } else {
            return;
        }
        BizDataPacket packet = new TradeBusiness(sub, 107);
        // Filtering on sub stock type "G1" matches the value IPOBean.isBond tests for.
        packet.insertString("sub_stock_type", "G1");
        int functionId = TradeRequests.sendDefault(packet, handler);
        handler.putCallback(functionId, callback);
    }

    /**
     * 新股申购额度查询
     *
     * @param callback
     */
    public void queryStockRation(IPOStockRationCallback callback) {
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (clientSession == null) {
            return;
        }
        int entrustType = clientSession.getAccountTypeValue().getType();
        int sub;
        if (entrustType == 1) {
            sub = 103;
        } else if (entrustType == 3) {
            sub = 112;
        } else {
            return;
        }
        // The reply is parsed by handleStockRation into one quota item per account.
        StockExchangeQuery exchangeQuery = new StockExchangeQuery();
        exchangeQuery.setSubSystemNo(sub);
        int functionId = TradeRequests.sendDecorated(exchangeQuery, handler, false);
        handler.putCallback(functionId, callback);
    }

    /**
     * 查询当日委托
     *
     * @param callback
     */
    public void queryTodayEntrust(IPOTodayEntrustCallback callback) {
        // Unlike the other queries, this one defaults to entrust type 1 when there is no session
        // and maps type 2 to subsystem 111. Any other type falls back to 103, so a request is
        // always sent.
        int entrustType = 1;
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (clientSession != null) {
            entrustType = clientSession.getAccountTypeValue().getType();
        }
        int sub;
        if (entrustType == 1) {
            sub = 103;
        } else if (entrustType == 2) {
            sub = 111;
        } else if (entrustType == 3) {
            sub = 112;
        } else {
            sub = 103;
        }
        StockEntrustQueryRequest bizDataPacket = new StockEntrustQueryRequest();
        bizDataPacket.setSubSystemNo(sub);
        int functionId = TradeRequests.sendDecorated(bizDataPacket, handler, false);
        handler.putCallback(functionId, callback);
    }

    /**
     * 查询可申购数量
     *
     * @param stockCode
     */
    public void submitIpoOrder(String stockCode, String price, String exchangeType, String stockAccount, IPOEnableCallback callback) {
        // An unparsable price counts as 0 and is rejected, as is any price below 0.01, before
        // anything is sent.
        if (ParseUtils.parseDouble(price, 0) < 0.01) {
            callback.onError("价格小于0.01");
            return;
        }
        // Margin accounts send an enable-amount query and normal accounts an order request, both
        // with entrust_bs "1" and entrust prop "0". If neither check holds, nothing is sent and
        // the callback is never called.
        if (TradeAccountUtils.isMarginAccount()) {
            EnableAmountQuery2 enableAmountQuery = new EnableAmountQuery2();
            enableAmountQuery.setStockAccount(stockAccount);
            enableAmountQuery.setExchangeType(exchangeType);
            enableAmountQuery.setStockCode(stockCode);
            enableAmountQuery.setEntrustPrice(price);
            enableAmountQuery.setEntrustProp("0");
            enableAmountQuery.setEntrustBs("1");
            int functionId = TradeRequests.sendDefault(enableAmountQuery, handler);
            handler.putCallback(functionId, callback);
        } else {
            if (TradeAccountUtils.isNormalAccount()) {
                EntrustOrderRequest bizDataPacket = new EntrustOrderRequest();
                bizDataPacket.setStockAccount(stockAccount);
                bizDataPacket.setExchangeType(exchangeType);
                bizDataPacket.setStockCode(stockCode);
                bizDataPacket.setEntrustPrice(price);
                bizDataPacket.setEntrustProp("0");
                bizDataPacket.setEntrustBs("1");
                int functionId = TradeRequests.sendDefault(bizDataPacket, handler);
                handler.putCallback(functionId, callback);
            }
        }

    }

    /**
     * 批量委托
     *
     * @param ipoBeanList
     */
    public void submitBatchEntrust(List<IPOBean> ipoBeanList, IPO1731Callback callback) {
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        // Without a session, or for entrust types other than 1 and 3, nothing is sent and the
        // callback is not called.
        if (clientSession == null) {
            return;
        }
        int entrustType = clientSession.getAccountTypeValue().getType();
        int sub;
        if (entrustType == 1) {
            sub = 103;
        } else if (entrustType == 3) {
            sub = 112;
        } else {
            return;
        }
        BizDataPacket bizDataPacket = new BizDataPacket(sub, 1731);
        StringBuilder builder = new StringBuilder();

        // Each bean becomes seven comma-separated fields followed by ";": exchange type, account,
        // code, "1", price to two decimals, amount and "0". For example, beans (X, A1, C1, 10.5,
        // 1000) and (Y, A2, C2, 3, 500) give "X,A1,C1,1,10.50,1000,0;Y,A2,C2,1,3.00,500,0;".
        for (int i = 0; i < ipoBeanList.size(); i++) {
            IPOBean bean = ipoBeanList.get(i);
            builder.append(bean.getExchangeType()).append(",");
            builder.append(bean.getStockAccount().getAccount()).append(",");
            builder.append(bean.getStockCode()).append(",");
            builder.append("1").append(",");
            builder.append(String.format(Locale.US, "%.2f", bean.getLastPrice())).append(",");
            builder.append(bean.getAmount()).append(",");
            builder.append("0").append(";");
        }

        // The trailing separator is stripped, and builder.length() equals the string's length at
        // this point. An empty list sends an empty string.
        String batchStrings = builder.toString();
        if (batchStrings.endsWith(";"))
            batchStrings = batchStrings.substring(0, builder.length() - 1);
        bizDataPacket.insertString("batch_entrust_info", batchStrings);
        int functionId = TradeRequests.sendDefault(bizDataPacket, handler);
        handler.putCallback(functionId, callback);
    }

    /**
     * 我的申购
     *
     * @param callback
     */
    public void queryMyPurchase(IPOSubscriptionCallback callback) {
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (clientSession == null) {
            return;
        }
        int entrustType = clientSession.getAccountTypeValue().getType();
        int sub;
        if (entrustType == 1) {
            sub = 103;
        } else if (entrustType == 3) {
            sub = 112;
        } else {
            return;
        }
        // The reply is parsed by handleSubscription into PurchaseItems.
        IpoLuckyQuery packet = new IpoLuckyQuery();
        packet.setSubSystemNo(sub);
        int functionId = TradeRequests.sendDefault(packet, handler);
        handler.putCallback(functionId, callback);
    }

    /**
     * 查询银行余额
     *
     * @param callback
     */
    public void queryBankCapital(IPOBankCapitalCallback callback) {
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (clientSession == null) {
            return;
        }
        int entrustType = clientSession.getAccountTypeValue().getType();
        int sub;
        if (entrustType == 1) {
            sub = 103;
        } else if (entrustType == 3) {
            sub = 112;
        } else {
            return;
        }
        // The reply reaches handleBankCapital, which reports one parsed balance.
        FundBalanceQuery packet = new FundBalanceQuery();
        packet.setSubSystemNo(sub);
        int functionId = TradeRequests.sendDefault(packet, handler);
        handler.putCallback(functionId, callback);
    }


    /**
     * 查询历史新股申购信息
     *
     * @param callback
     */
    public void queryHisNewStockSubscribeInfo(String beginDate, String endDate, IPOHisNewStockSubscribeInfoCallback callback) {
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (clientSession == null) {
            return;
        }
        int entrustType = clientSession.getAccountTypeValue().getType();
        int sub;
        if (entrustType == 1) {
            sub = 103;
        } else if (entrustType == 3) {
            sub = 112;
        } else {
            return;
        }
        // The date range is passed through unchanged, and the reply is counted by
        // handleHisNewStock.
        IPOStatusRequest packet = new IPOStatusRequest();
        packet.setBeginDate(beginDate);
        packet.setEndDate(endDate);
        packet.setSubSystemNo(sub);
        int functionId = TradeRequests.sendDefault(packet, handler);
        handler.putCallback(functionId, callback);
    }


    /**
     * 查询股票代码信息
     *
     * @param callback
     */
    public void queryStockCode(String exchangeType, IPOCodeQueryCallback callback) {
        // Sends without reading the session. The reply reaches handleStockCode, which reports a
        // Stock only for a single-row result and null otherwise.
        int functionId = TradeRequests.sendMacs(handler, 0L, exchangeType);
        handler.putCallback(functionId, callback);
    }

}
