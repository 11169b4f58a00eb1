/*
 * Sends share transfer queries and orders to the trade back end and hands each reply to a
 * caller-supplied TransferCallback. Every request method builds a packet, sends it through
 * TradeRequests or NetworkClient with the one shared TransferHandler, and registers its callback
 * under the returned request id. The handler finds the callback by the event id of each reply,
 * picks a parser by the reply's function id, turns the rows into model objects or a result string,
 * then drops the registration. Quote lookups skip this map and answer straight from the quote data
 * center's listener. Market names come from a preference string parsed once into a cache.
 */
package com.wellebex.sharetransfer;

import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.entrust2.EntrustOrderRequest;
import com.wellebex.armo.sdk.common.busi.entrust2.EntrustQueryRequest;
import com.wellebex.armo.sdk.common.busi.entrust2.StbTransferRequest;
import com.wellebex.armo.sdk.common.busi.request3.EnableAmountQuery2;
import com.wellebex.armo.sdk.common.busi.request3.EntrustOrderRequest2;
import com.wellebex.armo.sdk.common.busi.request3.FundBalanceQuery;
import com.wellebex.armo.sdk.common.busi.request3.ShareholderQueryRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.sharetransfer.activity.TransferItem;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.Account;
import com.wellebex.winner.trade.model.SecurityItem;
import com.wellebex.winner.trade.model.TradeDataHolder;
import com.wellebex.winner.trade.utils.TradeAccountUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务处理类
 */

public class ShareTransferModel {

    /**
     * One handler instance serves every static request here, so its callback map holds all pending
     * requests of this class at once, keyed by request id.
     */
    private static TransferHandler callbackHandler = new TransferHandler();

    /**
     * The request is chosen from the session's account type value; the callback type matches the
     * handler's 407 branch, which turns each row into an Account.
     */
    public static void queryHoldings(ClientSession clientSession, TransferCallback<List<Account>> callback) {
        int type = clientSession.getAccountTypeValue().getType();
        int requestId = TradeRequests.sendByEntrustType(callbackHandler, type);
        callbackHandler.putCallback(requestId, callback);
    }

    public static void queryShareholders(String stbStatus, String entrustBs, boolean isStb, TransferCallback<List<TransferItem>> callback) {

         StbTransferRequest stbTransferRequest = new StbTransferRequest();

        // A blank status or direction leaves that field unset, so the query is not narrowed by it.
        if (!TextUtils.isEmpty(stbStatus)) {
            stbTransferRequest.setStbtransStatus(stbStatus);
        }

        if (!TextUtils.isEmpty(entrustBs)) {
            stbTransferRequest.setEntrustBs(entrustBs);
        }

        int requestId;
        // True sends through the default trade channel; false first marks the packet with
        // sub-system 104 and sends it through NetworkClient. Either way the callback is registered
        // under the returned id, and the handler's 28989 branch builds the TransferItem list.
        if (isStb) {
            requestId =  TradeRequests.sendDefault(stbTransferRequest, callbackHandler);
        } else {
            stbTransferRequest.setSubSystemNo(104);
             requestId =  NetworkClient.sendBizPacket(stbTransferRequest, callbackHandler);
        }
        callbackHandler.putCallback(requestId, callback);
    }

    public static void submitShareTransfer(String exchangeType, String stockAcc,
                                           String stockCode, String entrustPrice,
                                           String entrustProp, TransferCallback<String> callback) {

        EnableAmountQuery2 request = new EnableAmountQuery2();
        request.setExchangeType(exchangeType);
        request.setStockAccount(stockAcc);
        request.setStockCode(stockCode);
        // every caller hands over the price, then the order kind (it went out as amount and price)
        request.setEntrustPrice(entrustPrice);
        request.setEntrustProp(entrustProp);
        // The direction is fixed to "1"; the handler's 301 branch passes the entrust number of the
        // reply to onSuccess, and a network failure on 301 also reaches this callback.
        request.setEntrustBs("1");

        int requestId = TradeRequests.sendDefault(request, callbackHandler);
        callbackHandler.putCallback(requestId, callback);
    }

    public static void submitBatchEntrust(List<TransferItem> items, String fundAcc, TransferCallback<String> callback) {
        // 28987 is the function id the handler matches to build the per-row result text in
        // buildBatchResult.
        BizDataPacket request = new BizDataPacket(103, 28987);
        // The broker code is the first account getStockAccounts returns for "9"; with none, it
        // stays empty and the field is sent blank.
        List<String> brokerList = TradeAccountUtils.getStockAccounts("9");
        String brokerCode = "";
        if (brokerList != null && brokerList.size() > 0) {
            brokerCode = brokerList.get(0);
        }
        StringBuffer sb = new StringBuffer();
        // Each item adds seven comma-terminated fields closed by ';': "9", broker, stock code,
        // "1", amount, price and fund account. For example code 430001, amount 100, price 2.5,
        // broker 0001 and fund account F1 give "9,0001,430001,1,100,2.5,F1,;". An empty list sends
        // an empty string.
        for (TransferItem item : items) {
            sb.append("9,");
            sb.append(brokerCode + ",");
            sb.append(item.getStockCode() + ",");
            sb.append("1,");
            sb.append(item.getTransferAmount() + ",");
            sb.append(item.getTransferPrice() + ",");
            sb.append(fundAcc + ",");
            sb.append(";");
        }
        request.insertString("batch_entrust_info", String.valueOf(sb));

        int requestId = TradeRequests.sendDefault(request, callbackHandler);
        callbackHandler.putCallback(requestId, callback);
    }

    public static void submitEntrust(String brokerId, String stockAcc,
                                     String fundAcc, String entrustBs,
                                     TransferCallback<String> callback) {

        // What may be sold (300), as the limit sell page asks it: its one caller hands over exchange type, account,
        // stock code and order kind (they went out as broker, fund account and direction, with the kind "2")
        EntrustOrderRequest2 entrustOrderRequest2 = new EntrustOrderRequest2();
        entrustOrderRequest2.setExchangeType(brokerId);
        entrustOrderRequest2.setStockAccount(stockAcc);
        entrustOrderRequest2.setStockCode(fundAcc);
        // The price key is inserted as an empty string, so the field is present but blank.
        entrustOrderRequest2.insertString("entrust_price", "");
        entrustOrderRequest2.setEntrustProp(entrustBs);
        entrustOrderRequest2.setEntrustBs("2");

        // The handler's 300 branch passes the entrust number of the reply to onSuccess.
        int requestId = TradeRequests.sendDefault(entrustOrderRequest2, callbackHandler);
        callbackHandler.putCallback(requestId, callback);
    }

    public static void queryTransferInfo(TransferCallback<ColumnIndexBusiness> callback) {
        // The reply goes to the 403 branch, which deletes every row whose exchange_type is neither
        // "9" nor "A" before handing the packet over.
        int requestId = TradeRequests.sendPositionQuery(callbackHandler, null, false);
        callbackHandler.putCallback(requestId, callback);
    }

    public static void queryQuoteFields(CodeInfo codeInfo, int[] fields, final TransferCallback<Realtime> callback) {
        // Asks only for the listed field ids of one code; the answer comes to this inline
        // listener, not to callbackHandler, so no request id is registered.
        QuoteManager.getDataCenter().sendQuoteField(codeInfo, fields,
                new IQuoteResponse<Realtime>() {
                    @Override
                    public void onResponse(QuoteResult<Realtime> result) {
                        // A non-zero error number stops here with onError, so onSuccess never
                        // receives a failed result.
                        if (result.getErrorNo() != 0) {
                            callback.onError(result.getErrorInfo());
                            return;
                        }
                        Realtime realtime = result.getData();
                        callback.onSuccess(realtime);
                    }
                });
    }

    public static void queryRealtime(CodeInfo codeInfo, final TransferCallback<Realtime> callback) {
        // Same flow as queryQuoteFields, but asks for the full real-time record of the code.
        QuoteManager.getDataCenter().sendRealTime(codeInfo,
                new IQuoteResponse<Realtime>() {
                    // A non-zero error number reports only the error text; otherwise the quote
                    // result is passed on as returned.
                    @Override
                    public void onResponse(QuoteResult<Realtime> result) {
                        if (result.getErrorNo() != 0) {
                            callback.onError(result.getErrorInfo());
                            return;
                        }
                        Realtime realtime = result.getData();
                        callback.onSuccess(realtime);
                    }
                });
    }

    public static void queryStockInfo(String code, TransferCallback<List<SecurityItem>> callback) {
        // The handler's 217 branch parses the reply; an empty result becomes an error message
        // rather than an empty list.
        int requestId = TradeRequests.sendCapitalQuery(callbackHandler, 4, code);
        callbackHandler.putCallback(requestId, callback);
    }

    public static void submitShareTransferOrder(String exchangeType,
                                                String secAccount,
                                                String stockCode,
                                                String entrustAmount,
                                                String entrustPrice,
                                                String entrustProp,
                                                String entrustBs,
                                                String marketFlag,
                                                TransferCallback<String> callback) {

        // Every argument goes into the order unchanged. The 332 branch answers with the entrust
        // number, or with the packet's error text when no row comes back, and network failures on
        // 332 also reach this callback.
        EntrustOrderRequest entrustOrderRequest = new EntrustOrderRequest();
        entrustOrderRequest.setExchangeType(exchangeType);
        entrustOrderRequest.setSecAccount(secAccount);
        entrustOrderRequest.setStockCode(stockCode);
        entrustOrderRequest.setEntrustAmount(entrustAmount);
        entrustOrderRequest.setEntrustPrice(entrustPrice);
        entrustOrderRequest.setEntrustProp(entrustProp);
        entrustOrderRequest.setEntrustBs(entrustBs);
        // the market flag, as the limit pages set it on this order ("1"); set as the fund account it named no client
        entrustOrderRequest.setMarketFlag(marketFlag);

        int requestId = TradeRequests.sendDefault(entrustOrderRequest, callbackHandler);
        callbackHandler.putCallback(requestId, callback);
    }

    public static void queryShareholderItems(String stbtransStatus, String entrustBs, boolean subSystemNo, TransferCallback<List<TransferRecord>> callback) {
        // Builds the same filtered request as queryShareholders; subSystemNo true uses the default
        // trade channel, false sets sub-system 104 and sends through NetworkClient.
        StbTransferRequest stbTransferRequest = new StbTransferRequest();

        if (!TextUtils.isEmpty(stbtransStatus)) {
            stbTransferRequest.setStbtransStatus(stbtransStatus);
        }

        if (!TextUtils.isEmpty(entrustBs)) {
            stbTransferRequest.setEntrustBs(entrustBs);
        }

        int requestId;
        if (subSystemNo) {
            requestId =  TradeRequests.sendDefault(stbTransferRequest, callbackHandler);
        } else {
            stbTransferRequest.setSubSystemNo(104);
            requestId =  NetworkClient.sendBizPacket(stbTransferRequest, callbackHandler);
        }
        callbackHandler.putCallback(requestId, callback);
    }

    public static void queryEntrustRecords(TransferCallback<List<TradeDataHolder>> callback) {
        // Sets the request count to 1000 and adds sub_entrust_type and en_entrust_prop as extra
        // fields; the 333 branch turns each returned row into a TradeDataHolder.
        EntrustQueryRequest entrustQueryRequest = new EntrustQueryRequest();
        entrustQueryRequest.setQueryType("0");
        entrustQueryRequest.setQueryDirection("1");
        entrustQueryRequest.setRequestNum("1000");
        entrustQueryRequest.insertString("sub_entrust_type", "G02");
        entrustQueryRequest.insertString("en_entrust_prop", "3");

        int requestId =  TradeRequests.sendDecorated(entrustQueryRequest, callbackHandler, false);
        callbackHandler.putCallback(requestId, callback);
    }

    /**
     * Market code to display name, filled on first use from preferences; stays null until a
     * non-empty preference has been parsed.
     */
    private static SparseArray<String> marketNames;

    public static String getMarketName(int market) {
        // The preference is read only while the cache is null or empty, so once parsed, later
        // changes to it are not seen. It is a comma list of name-code pairs: for "X-1,Y-2",
        // getMarketName(2) gives "Y", getMarketName(3) gives "--", and an empty preference gives
        // "" without filling the cache.
        if (marketNames == null || marketNames.size() <= 0) {
            String marketStr = ConfigManager2.getInstance().getPreferences().getString("share_transfer_market");
            if (TextUtils.isEmpty(marketStr)) {
                return "";
            }
            marketNames = new SparseArray<String>(5);
            String[] markets = marketStr.split(",");
            for (String marketInfo : markets) {
                String[] infos = marketInfo.split("-");
                // The code is the part after the first '-', so each entry needs a '-' for infos[1]
                // to exist; a code that does not parse becomes -1, and a repeated code keeps the
                // later name.
                int marketCode = ParseUtils.parseInt(infos[1], -1);
                marketNames.put(marketCode, infos[0]);
            }
        }

        return TextUtils.isEmpty(marketNames.get(market)) ? "--" : marketNames.get(market);
    }

    /**
     * Builds one line per result row, joined by newlines, and reports it through onSuccess even
     * when every row failed; with no rows the text is empty.
     */
    private static void buildBatchResult(BizDataPacket result, TransferCallback<String> callback) {

        StringBuilder sb = new StringBuilder();
        ConfigManager2.getInstance().getContext();

        for (int i = 0; i < result.getRowCount(); i++) {

            if (i != 0) {
                sb.append("\n");
            }
            result.setIndex(i);
            sb.append(result.getString("stock_code"));

            // An entrust_no of "-1" marks a failed row, whose reason is error_result, or
            // entrust_result when error_result is blank. For example, rows 430001 with entrust no
            // 12 and 430002 with -1 and reason R give "430001委托成功,委托编号:12\n430002委托提交失败！R".
            if ("-1".equals(result.getString("entrust_no"))) {
                if (!CommonUtils.isBlank(result.getString("error_result"))) {
                    sb.append("委托提交失败");
                    sb.append("！");
                    sb.append(result.getString("error_result"));
                } else {
                    sb.append("委托提交失败");
                    sb.append("！");
                    sb.append(result.getString("entrust_result"));
                }
            } else {
                sb.append("委托成功");
                sb.append(",委托编号:" + result.getString("entrust_no"));
            }
        }
        callback.onSuccess(sb.toString());
    }

    public static void queryEntrustStatus(TransferCallback<String> callback) {
        FundBalanceQuery fundBalanceQuery = new FundBalanceQuery();
        // The 405 branch reports the enabled balance of each row whose money type is "0", so
        // onSuccess may fire several times or not at all for one reply.
        int requestId = TradeRequests.sendDefault(fundBalanceQuery, callbackHandler);
        callbackHandler.putCallback(requestId, callback);
    }

    private static class TransferHandler extends NetworkEventHandler {
        /**
         * Pending callbacks keyed by request id; an entry is removed once its reply or network
         * error has been handled, so each registration answers one reply.
         */
        private SparseArray<TransferCallback<?>> callbacks = new SparseArray<TransferCallback<?>>();

        void putCallback(int key, TransferCallback<?> callback) {
            callbacks.put(key, callback);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void hsHandleMessage(Message msg) {

            // msg.obj must be an INetworkEvent; its event id is the request id stored by
            // putCallback.
            INetworkEvent event = (INetworkEvent) msg.obj;
            TransferCallback<?> callback = callbacks.get(event.getEventId());

            // A reply with no registered callback is dropped without parsing.
            if (callback == null) {
                callbacks.remove(event.getEventId());
                return;
            }

            // A blank or "0" error number counts as success. The casts below are unchecked: each
            // branch assumes the callback was registered with the type that branch produces, so
            // every request must pass a callback of the type its reply's function id yields.
            if (CommonUtils.isBlank(event.getErrorNo()) || "0".equals(event.getErrorNo())) {
                // A function id with no case here leaves the callback uncalled, though its entry
                // is still removed below.
                switch (event.getFunctionId()) {
                    case 403:// 持仓
                        ColumnIndexBusiness columnIndexBusiness = new ColumnIndexBusiness(event.getMessageBody());
                        handleTransferInfo(columnIndexBusiness, (TransferCallback<ColumnIndexBusiness>) callback);
                        break;
                    case 28989:
                        StbTransferRequest stbTransfer = new StbTransferRequest(event.getMessageBody());
                        handleShareholders(stbTransfer, (TransferCallback<List<TransferItem>>) callback);
                        break;
                    case 217:
                        ExchangeStockQuery exchangeStockQuery = new ExchangeStockQuery(event.getMessageBody());
                        handleStockInfo(exchangeStockQuery, (TransferCallback<List<SecurityItem>>) callback);
                        break;
                    case 301:
                        EnableAmountQuery2 enableAmountQuery2 = new EnableAmountQuery2(event.getMessageBody());
                        handleSubmitResult(enableAmountQuery2, (TransferCallback<String>) callback);
                        break;
                    case 300:
                        EntrustOrderRequest2 entrustOrderRequest2 = new EntrustOrderRequest2(event.getMessageBody());
                        handleEntrustResult(entrustOrderRequest2, (TransferCallback<String>) callback);
                        break;
                    case 332:
                        EntrustOrderRequest entrustOrderRequest = new EntrustOrderRequest(event.getMessageBody());
                        handleTransferResult(entrustOrderRequest, (TransferCallback<String>) callback);
                        break;
                    case 333:
                        EntrustQueryRequest entrustQueryRequest = new EntrustQueryRequest(event.getMessageBody());
                        handleEntrustRecords(entrustQueryRequest, (TransferCallback<List<TradeDataHolder>>) callback);
                        break;
                    case 407:
                        ShareholderQueryRequest shareholder = new ShareholderQueryRequest(event.getMessageBody());
                        handlePositions(shareholder, (TransferCallback<List<Account>>) callback);
                        break;
                    case 28987:
                        BizDataPacket result = new BizDataPacket(event.getMessageBody());
                        buildBatchResult(result, (TransferCallback<String>) callback);
                        break;
                    case 405:
                        FundBalanceQuery fundBalanceQuery = new FundBalanceQuery(event.getMessageBody());
                        handleFundBalance(fundBalanceQuery, (TransferCallback<String>) callback);
                        break;
                }
            } else {
                callback.onError(event.getErrorInfo());
            }
            // Removing after dispatch means a later reply carrying the same id finds no callback
            // and is dropped.
            callbacks.remove(event.getEventId());
        }

        private void handleFundBalance(FundBalanceQuery fundBalanceQuery, TransferCallback<String> callback) {
            for (int i = 0; i < fundBalanceQuery.getRowCount(); i++) {
                fundBalanceQuery.setIndex(i);
                // Each matching row calls onSuccess separately with that row's enabled balance.
                if (fundBalanceQuery.getMoneyType().equals("0")) {
                    callback.onSuccess(fundBalanceQuery.getEnableBalance());
                }
            }
        }

        @Override
        public void errorResult() {

        }

        @Override
        protected void netWorkError(INetworkEvent msg) {

            // Only function ids 332 and 301 report network failures to their callback, using the
            // event's error text or the fallback "请求异常" when that is blank; other ids go to the
            // base class, and their callback is removed here without being called.
            if (msg.getFunctionId() == 332 || msg.getFunctionId() == 301) {
                @SuppressWarnings("unchecked")
                TransferCallback<Object> callback = (TransferCallback<Object>) callbacks.get(msg.getEventId());

                if (callback == null) {
                    callbacks.remove(msg.getEventId());
                    return;
                }

                if (!CommonUtils.isBlank(msg.getErrorInfo())) {
                    callback.onError(msg.getErrorInfo());
                } else {
                    callback.onError("请求异常");
                }
            } else {
                super.netWorkError(msg);
            }
            callbacks.remove(msg.getEventId());
        }

        private void handlePositions(ShareholderQueryRequest request, TransferCallback<List<Account>> callback) {

            // One Account per row; an empty reply still calls onSuccess with an empty list.
            List<Account> items = new ArrayList<Account>();
            for (int i = 0; i < request.getRowCount(); i++) {
                request.setIndex(i);
                String exchangeType = request.getExchangeType();
                String stockAccount = request.getStockAccount();
                String totalAmount = request.getTotalAmount();
                String available = request.getAvailableAmount();
                String currentAmount = request.getCurrentAmount();
                String invalidAmount = request.getInvalidAmount();

                Account account = new Account(exchangeType, stockAccount, totalAmount, available, currentAmount, invalidAmount);
                items.add(account);
            }

            callback.onSuccess(items);
        }

        private void handleSubmitResult(EnableAmountQuery2 query, TransferCallback<String> callback) {
            // Passes the entrust number read from the reply packet; no row count is checked first.
            callback.onSuccess(query.getEntrustNo());
        }

        private void handleEntrustResult(EntrustOrderRequest2 transferInfo, TransferCallback<String> callback) {
            callback.onSuccess(transferInfo.getEntrustNo());
        }

        private void handleTransferInfo(ColumnIndexBusiness transferLastInfo, TransferCallback<ColumnIndexBusiness> callback) {
            // 只保留交易类别为9或A的数据
            for (int i = transferLastInfo.getRowCount() - 1; i >= 0; i--) {
                transferLastInfo.setIndex(i);

                if (!"9".equals(transferLastInfo.getString("exchange_type")) && !"A".equals(transferLastInfo.getString("exchange_type"))) {
                    transferLastInfo.deleteRow(i);
                    // Resets the cursor after a deletion; the next pass sets its own index anyway.
                    transferLastInfo.beforeFirst();
                }
            }
            callback.onSuccess(transferLastInfo);
        }

        private void handleTransferResult(EntrustOrderRequest transfer, TransferCallback<String> callback) {
            // Zero rows count as failure even though the error number was clean, and the packet's
            // own error text is reported.
            if (transfer.getRowCount() > 0) {
                callback.onSuccess(transfer.getEntrustNo());
            } else {
                callback.onError(transfer.getErrorInfo());
            }
        }

        private void handleStockInfo(ExchangeStockQuery stockBasicInfo, TransferCallback<List<SecurityItem>> callback) {
            int resultCount = stockBasicInfo.getRowCount();
            if (resultCount <= 0) {
                callback.onError("输入的代码不存在!");
                return;
            }
            List<SecurityItem> securityItems = new ArrayList<SecurityItem>();

            for (int i = 0; i < resultCount; i++) {
                stockBasicInfo.setIndex(i);
                // 市场代码
                int marketNo = (int) stockBasicInfo.getMarketType();
                SecurityItem securityItem = new SecurityItem(new CodeInfo(stockBasicInfo.getStockCode(), marketNo),
                        stockBasicInfo.getStockName(), stockBasicInfo.getStockType(), stockBasicInfo.getExchangeType());
                securityItems.add(securityItem);
            }
            callback.onSuccess(securityItems);
        }

        private void handleShareholders(StbTransferRequest request, TransferCallback<List<TransferItem>> callback) {

            List<TransferItem> items = new ArrayList<TransferItem>();
            for (int i = 0; i < request.getRowCount(); i++) {
                request.setIndex(i);
                // Down and up prices fill the item's low and high price, and the stbtrans status
                // fills its business type.
                TransferItem item = new TransferItem();
                item.setMarket(request.getMarket());
                item.setStockCode(request.getStockCode());
                item.setStockName(request.getStockName());
                item.setShareholderCode(request.getShareholderCode());
                item.setSecAccount(request.getSecAccount());
                item.setEntrustNo(request.getEntrustNo());
                item.setEntrustPrice(request.getEntrustPrice());
                item.setEntrustAmount(request.getEntrustAmount());
                item.setEntrustStatus(request.getEntrustStatus());
                item.setLowPrice(request.getDownPrice());
                item.setHighPrice(request.getUpPrice());
                item.setBusinessType(request.getStbtransStatus());
                items.add(item);
            }

            callback.onSuccess(items);
        }

        private void handleEntrustRecords(EntrustQueryRequest request, TransferCallback<List<TradeDataHolder>> callback) {

            List<TradeDataHolder> items = new ArrayList<TradeDataHolder>();
            for (int i = 0; i < request.getRowCount(); i++) {
                request.setIndex(i);
                TradeDataHolder order = new TradeDataHolder();
                order.setEntrustNo(request.getEntrustNo());
                order.setStockCode(request.getStockCode());
                order.setStockName(request.getStockName());
                order.setQuantity(request.getEntrustAmount());
                order.setPrice(request.getEntrustPrice());
                order.setStatus(request.getEntrustStatus());
                // The entrust time is stored as the trade date.
                order.setTradeDate(request.getEntrustTime());
                items.add(order);
            }

            callback.onSuccess(items);
        }
    }

    /**
     * Receives the outcome of one request: onSuccess with the parsed result or onError with a
     * message. The fund balance path may call onSuccess more than once, and a reply with an
     * unmatched function id calls neither.
     */
    public interface TransferCallback<T> {

        void onSuccess(T t);

        void onError(String error);
    }

}
