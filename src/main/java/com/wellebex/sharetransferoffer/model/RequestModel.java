/*
 * Sends trade queries and orders for share transfer offers, then routes each reply back to the
 * caller's callback. Each request method builds a packet and sends it through TradeRequests with
 * the shared ResponseHandler; queryAccounts sends only when no holders are cached. The method then
 * stores the callback under the returned request id. When a reply message arrives, the handler
 * takes that callback out by event id, checks the error fields, and picks a parser by function id
 * before invoking the matching callback method. destroy clears pending messages and drops the
 * handler, so it must be the last call.
 */
package com.wellebex.sharetransferoffer.model;

import android.os.Message;
import android.util.SparseArray;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.request3.EnableAmountQuery2;
import com.wellebex.armo.sdk.common.busi.request3.EntrustOrderRequest;
import com.wellebex.armo.sdk.common.busi.request3.PurchaseQueryRequest;
import com.wellebex.armo.sdk.common.busi.request3.ShareholderQueryRequest;
import com.wellebex.armo.sdk.common.busi.request3.StockInfoRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.AccountItem;

import java.util.ArrayList;
import java.util.List;

public class RequestModel {

    /**
     * One handler is shared by all requests, and its callback map is the only state linking a sent
     * request to its reply.
     */
    private ResponseHandler handler = new ResponseHandler();

    public interface ModelCallback {
        void onError(String msg);
    }

    public interface QueryAccountCallBack extends ModelCallback{
        void onLoadAccountsSuccess(List<AccountItem> accounts);
    }

    public interface QueryCodeCallBack extends ModelCallback {
        void onQueryCodeSuccess(StockInfoRequest packet);
    }

    public interface QueryOfferInfoCallBack extends ModelCallback {
        void onQuerySuccess(OfferInfo info);
    }

    public interface QueryReferenceValueCallBack extends ModelCallback {
        void onQueryReferenceValueSuccess(String expect);
    }

    public void queryAccounts(QueryAccountCallBack callback) {
        // The sorted holder data cached in the current session holds rows 0 and 1 as parallel
        // arrays. Each AccountItem takes row 1 and then row 0 at the same index.
        CharSequence[][] capital = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getSortedHolders();
        // With nothing cached, a request is sent and the list reaches the callback later through
        // the handler. Otherwise the callback runs synchronously before this method returns.
        if (capital == null) {
            int requestId = TradeRequests.sendByEntrustType(handler, 1);
            handler.registerCallback(requestId, callback);
        } else {
            int size = capital[0].length;
            List<AccountItem> accounts = new ArrayList<AccountItem>();
            for (int i = 0; i < size; i++) {
                AccountItem account = new AccountItem(capital[1][i].toString(), capital[0][i].toString());
                accounts.add(i, account);
            }
            callback.onLoadAccountsSuccess(accounts);
        }
    }

    public void queryCode(String code, QueryCodeCallBack callback) {
        StockInfoRequest packet = new StockInfoRequest();
        packet.setStockCode(code);
        packet.setExchangeType("9");
        packet.setStockType("8");
        // The callback is registered after the send. The handler looks it up when the reply
        // message is processed, and drops the reply if nothing is stored under that id.
        int requestId = TradeRequests.sendDefault(packet, handler);
        handler.registerCallback(requestId, callback);
    }

    public void queryOfferInfo(String code, QueryOfferInfoCallBack callback) {
        PurchaseQueryRequest request = new PurchaseQueryRequest();
        request.setStockCode(code);
        int requestId = TradeRequests.sendDefault(request, handler);
        handler.registerCallback(requestId, callback);
    }

    public interface QueryOfferInfoListCallBack extends ModelCallback {
        void onQuerySuccess(INetworkEvent event);
    }

    public interface RevocableCallback extends ModelCallback {
        void onQuerySuccess(INetworkEvent event);
    }

    public void queryRevocable(RevocableCallback callback) {
        ColumnIndexBusiness business = new ColumnIndexBusiness(103, 303);
        business.insertString("en_exchange_type", "");
        business.insertString("en_entrust_prop", "");
        business.insertString("sort_direction", "1");
        // A reply with function id 303 is passed to RevocableCallback as the raw event, which
        // leaves column parsing to the caller.
        int requestId = TradeRequests.sendDecorated(business, handler, true);
        handler.registerCallback(requestId, callback);
    }

    /**
     * 获取参考值: entrustBs为2时发送委托请求, 否则发送可用数量查询
     */
    public void queryReferenceValue(AccountStockInfo info, String stockAccount, String entrustProp, String entrustBs, QueryReferenceValueCallBack callback) {
        int requestId;
        // Only an entrustBs of exactly "2" selects the order-request packet; blank, null or any
        // other value falls through to the enable-amount query. Both replies end in
        // onQueryReferenceValueSuccess with the parsed enable amount.
        if (!CommonUtils.isBlank(entrustBs) && entrustBs.equals("2")) {
            EntrustOrderRequest request = new EntrustOrderRequest();
            request.setStockAccount(stockAccount);
            request.setExchangeType(info.getExchangeType());
            request.setStockCode(info.getStockCode());
            request.setEntrustProp(entrustProp);
            request.setEntrustBs(entrustBs);
            requestId = TradeRequests.sendDefault(request, handler);
        } else {
            EnableAmountQuery2 request = new EnableAmountQuery2();
            request.setStockAccount(stockAccount);
            request.setExchangeType(info.getExchangeType());
            request.setStockCode(info.getStockCode());
            // The enable-amount query is sent with a fixed entrust price of "1", while the
            // order-request branch sends no price.
            request.setEntrustPrice("1");
            request.setEntrustProp(entrustProp);
            request.setEntrustBs(entrustBs);
            requestId = TradeRequests.sendDefault(request, handler);
        }
        handler.registerCallback(requestId, callback);
    }


    public void entrust(AccountStockInfo info, String stockAccount, String stbStockProperty, String entrustProp, String entrustAmount, EntrustCallback callback) {
        // Each setter writes into the packet's single dataset row, so the order of these calls
        // does not change the packet.
        EntrustRequest request = new EntrustRequest();
        request.setEntrustProp(entrustProp);
        request.setExchangeType(info.getExchangeType());
        request.setStockAccount(stockAccount);
        request.setStbStockProperty(stbStockProperty);
        request.setStockCode(info.getStockCode());
        request.setEntrustAmount(entrustAmount);
        int requestId = TradeRequests.sendDefault(request, handler);
        handler.registerCallback(requestId, callback);
    }


    public interface EntrustCallback extends ModelCallback {
        void onEntrustSuccess(EntrustRequest request);
    }

    public void cancelEntrust(String entrustNo, EntrustCancelCallback callback) {
        CancelEntrustRequest request = new CancelEntrustRequest();
        request.setEntrustNo(entrustNo);
        int requestId = TradeRequests.sendDefault(request, handler);
        handler.registerCallback(requestId, callback);
    }


    public interface EntrustCancelCallback extends ModelCallback {
        void onCancelSuccess(CancelEntrustRequest requset);
    }

    private String valueOrEmpty(String data) {
        return CommonUtils.isBlank(data) ? "" : data;
    }

    private class ResponseHandler extends NetworkEventHandler {

        /**
         * Keyed by request id. Each entry is removed on the first reply or network error for that
         * id, so a stored callback fires at most once.
         */
        private SparseArray<ModelCallback> callbacks = new SparseArray<ModelCallback>();

        /**
         * A second registration under the same id replaces the earlier callback.
         */
        public void registerCallback(int requestId, ModelCallback callback) {
            callbacks.put(requestId, callback);
        }

        @Override
        public void hsHandleMessage(Message msg) {
            // 根据网络通讯返回
            INetworkEvent packet = INetworkEvent.class.cast(msg.obj);
            // The entry is removed before any dispatch, so a reply that matches no case below
            // still leaves no stale entry behind.
            ModelCallback callback = callbacks.get(packet.getEventId());
            callbacks.remove(packet.getEventId());
            if (callback == null) {
                return;
            }

            // Success means a blank errorInfo and an errorNo that is blank or "0". For example, an
            // errorNo of "-1" goes to onError with whatever errorInfo holds, even if that is
            // blank.
            if (CommonUtils.isBlank(packet.getErrorInfo())
                    && (CommonUtils.isBlank(packet.getErrorNo()) || packet.getErrorNo().equals("0"))) {
                // A function id not listed below leaves the callback removed but never invoked.
                // Each case casts to a specific callback type, so a mismatched callback throws
                // ClassCastException.
                switch (packet.getFunctionId()) {
                    case 407:
                        arrangeShareHolder(packet, callback);
                        break;
                    case 105:
                        arrangeStockCode(packet, callback);
                        break;
                    case 5119:
                        arrangeOfferInfo(packet, callback);
                        break;
                    case 301:
                    case 300:
                        arrangeShareCount(packet, callback);
                        break;
                    case 28974:
                        arrangeEntrust(packet, callback);
                        break;
                    case 28975:
                        arrangeCancelEntrust(packet, callback);
                        break;
                    case 303:
                        arrangeQuerySuccess(packet, callback);
                        break;
                }
            } else {
                callback.onError(packet.getErrorInfo());
            }
        }

        private void arrangeQuerySuccess(INetworkEvent packet, ModelCallback callback) {
            RevocableCallback rc = (RevocableCallback) callback;
            rc.onQuerySuccess(packet);
        }

        private void arrangeCancelEntrust(INetworkEvent packet, ModelCallback callback) {
            CancelEntrustRequest request = new CancelEntrustRequest(packet.getMessageBody());
            EntrustCancelCallback c = (EntrustCancelCallback) callback;
            c.onCancelSuccess(request);
        }

        private void arrangeEntrust(INetworkEvent packet, ModelCallback callback) {
            EntrustRequest request = new EntrustRequest(packet.getMessageBody());
            EntrustCallback c = (EntrustCallback) callback;
            c.onEntrustSuccess(request);
        }

        /**
         * Function 301 is read as an EnableAmountQuery2 and function 300 as an
         * EntrustOrderRequest, and both report getEnableAmount to the same callback method.
         */
        private void arrangeShareCount(INetworkEvent packet, ModelCallback callback) {
            if (packet.getFunctionId() == 301) {
                EnableAmountQuery2 request = new EnableAmountQuery2(packet.getMessageBody());
                ((QueryReferenceValueCallBack) callback).onQueryReferenceValueSuccess(request.getEnableAmount());
            } else if (packet.getFunctionId() == 300) {
                EntrustOrderRequest request = new EntrustOrderRequest(packet.getMessageBody());
                ((QueryReferenceValueCallBack) callback).onQueryReferenceValueSuccess(request.getEnableAmount());
            }
        }

        private void arrangeOfferInfo(INetworkEvent packet, ModelCallback callback) {
            // Function 5119 serves two callback types, so instanceof picks between an OfferInfo
            // built from the body and the raw event. Any other callback type is ignored.
            if (callback instanceof QueryOfferInfoCallBack) {
                PurchaseQueryRequest request = new PurchaseQueryRequest(packet.getMessageBody());
                ((QueryOfferInfoCallBack) callback).onQuerySuccess(new OfferInfo(request));
            } else if (callback instanceof QueryOfferInfoListCallBack) {
                QueryOfferInfoListCallBack call = (QueryOfferInfoListCallBack) callback;
                call.onQuerySuccess(packet);
            }
        }

        private void arrangeStockCode(INetworkEvent packet, ModelCallback callback) {
            StockInfoRequest request = new StockInfoRequest(packet.getMessageBody());
            // An empty result set is treated as an unknown code, so the caller gets onError
            // instead of a packet with no rows.
            if (request.getRowCount() > 0) {
                ((QueryCodeCallBack) callback).onQueryCodeSuccess(request);
            } else {
                callback.onError("输入的代码不存在!");
            }
        }

        private void arrangeShareHolder(INetworkEvent packet, ModelCallback callback) {
            ShareholderQueryRequest holderRequest = new ShareholderQueryRequest(packet.getMessageBody());
            // A null result is reported through onError without touching the session cache.
            if (holderRequest.getResult() == null) {
                callback.onError("");
                return;
            }
            // Loading the holders into the session lets a later queryAccounts build its list from
            // the cache without a network request. The list below is built the same way as in
            // queryAccounts and relies on getSortedHolders being non-null after the load.
            ConfigManager2.getInstance().getSessionManager().getCurrentSession().loadHolders(holderRequest);
            CharSequence[][] capital = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getSortedHolders();
            // 设置股东账号列表
            int size = capital[0].length;
            List<AccountItem> accounts = new ArrayList<AccountItem>();
            for (int i = 0; i < size; i++) {
                AccountItem account = new AccountItem(capital[1][i].toString(), capital[0][i].toString());
                accounts.add(i, account);
            }
            ((QueryAccountCallBack) callback).onLoadAccountsSuccess(accounts);
        }

        @Override
        public void errorResult() {
        }

        @Override
        protected void netWorkError(INetworkEvent packet) {
            // Only function ids 301 and 302 that have a stored callback get onError. Anything
            // else, including 301 or 302 with no callback, falls back to the base class handling,
            // and the entry is removed either way.
            ModelCallback callback = callbacks.get(packet.getEventId());
            callbacks.remove(packet.getEventId());
            String msg = valueOrEmpty(packet.getErrorInfo());
            int funcId = packet.getFunctionId();
            if (callback == null || (funcId != 301 && funcId != 302)) {
                super.netWorkError(packet);
            } else {
                callback.onError(msg);
            }
        }
    }

    public void destroy() {
        // Passing null removes every pending callback and message, so replies that are already
        // queued are not delivered after destroy. Once the field is null, a later call that
        // registers a callback throws NullPointerException.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }
}
