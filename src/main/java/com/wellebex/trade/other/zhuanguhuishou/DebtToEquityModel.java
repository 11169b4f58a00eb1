/*
 * Sends the trade requests behind this screen and turns their replies into callback calls:
 * shareholder accounts, code lookup, enable-amount query and an entrust order. Each public method
 * sends a request through TradeRequests and stores its callback in the inner handler under the
 * returned event id. The one exception is an account load when accounts are already cached in the
 * current session. Replies reach hsHandleMessage or netWorkError, which take the callback out by
 * event id, so each registered callback fires at most once. The success method is chosen by the
 * reply's function id. release empties the handler and must come last.
 */
package com.wellebex.trade.other.zhuanguhuishou;

import android.os.Message;
import android.util.SparseArray;

import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.common.busi.request3.EntrustOrder;
import com.wellebex.armo.sdk.common.busi.request3.EntrustOrderRequest;
import com.wellebex.armo.sdk.common.busi.request3.ShareholderQueryRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.app.AppContext;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.AccountItem;
import com.wellebex.winner.trade.model.SecurityItem;

import java.util.ArrayList;
import java.util.List;

public class DebtToEquityModel {

    /**
     * Owns the map from event id to callback; release sets it to null.
     */
    private ModelNetworkHandler networkHandler;

    public DebtToEquityModel() {
        networkHandler = new ModelNetworkHandler();
    }

    /**
     * Answers synchronously from the session's sorted holders when they are present. Otherwise it
     * asks the server and answers later through function 407, which stores the holders in the
     * session so the next call takes the synchronous path.
     */
    public void loadAccounts(QueryAccountCallBack callBack) {
        CharSequence[][] accountConfig = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getSortedHolders();
        if (accountConfig == null) {
            int eventId  = TradeRequests.sendByEntrustType(networkHandler, 1);
            networkHandler.putCallback(eventId, callBack);
        } else {
            // Row 0 gives the count; column i of rows 1 and 0 becomes the i-th AccountItem, in the
            // session's sorted order.
            int count = accountConfig[0].length;
            List<AccountItem> accountList = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                accountList.add(i, new AccountItem(accountConfig[1][i].toString(), accountConfig[0][i].toString()));
            }
            callBack.onLoadAccountsSuccess(accountList);
        }
    }

    /**
     * The reply comes back as function 217; a reply with no rows reaches the callback as onError
     * rather than as an empty list.
     */
    public void queryCode(String code, QueryCodeCallBack callBack) {
        int eventId = TradeRequests.sendCapitalQuery(networkHandler, 0, code);
        networkHandler.putCallback(eventId, callBack);
    }

    /**
     * The stock's getNameAlt value is sent as the exchange type, matching entrust below; the reply
     * is read as function 300.
     */
    public void queryEnableAmount(SecurityItem stock,String stockAccount,String entrustProp,QueryEnableAmountCallBack callBack) {
        EntrustOrderRequest request = new EntrustOrderRequest();
        request.setStockAccount(stockAccount);
        request.setExchangeType(stock.getNameAlt());
        request.setStockCode(stock.getCode());
        request.setEntrustProp(entrustProp);

        int eventId = TradeRequests.sendDefault(request, networkHandler);
        networkHandler.putCallback(eventId, callBack);
    }

    public void entrust(SecurityItem stock,String stockAccount,String entrustProp,String amount,EntrustCallback callback) {
        EntrustOrder order = new EntrustOrder();
        order.setExchangeType(stock.getNameAlt());
        order.setStockAccount(stockAccount);
        order.setStockCode(stock.getCode());
        order.setEntrustAmount(amount);
        // setEntrustPrice, setEntrustBs and setEntrustType get fixed values here; only exchange,
        // account, code, amount and entrust property vary per call. The reply is read as function
        // 302.
        order.setEntrustPrice("1");
        order.setEntrustBs("2");
        order.setEntrustProp(entrustProp);
        order.setEntrustType("0");
        int eventId = TradeRequests.sendDefault(order, networkHandler);
        networkHandler.putCallback(eventId, callback);
    }

    /**
     * Blank or null error text becomes a fixed default message, so onError never receives blank
     * text from this path.
     */
    private String translateError(String error) {
        if (CommonUtils.isBlank(error)) {
            error = "请求异常";
        }
        return error;
    }

    /**
     * Drops queued messages and then the handler itself, so replies arriving afterwards reach no
     * callback; no model method may be called after this.
     */
    public void release() {
        networkHandler.removeCallbacksAndMessages(null);
        networkHandler = null;
    }

    /**
     * Inner (non-static) so it can reuse the outer translateError.
     */
    private class ModelNetworkHandler extends NetworkEventHandler {

        /**
         * Keyed by event id; a reply whose id is absent from the map is ignored.
         */
        private SparseArray<ModelCallback> callbacks;

        public ModelNetworkHandler() {
            callbacks = new SparseArray<ModelCallback>();
        }

        public void putCallback(int eventId, ModelCallback callback) {
            callbacks.put(eventId, callback);
        }

        @Override
        public void errorResult() {

        }

        @Override
        public void hsHandleMessage(Message msg) {
            // The callback is taken out before the reply is examined, so a duplicate or late reply
            // with the same id finds nothing and returns.
            INetworkEvent event = INetworkEvent.class.cast(msg.obj);
            ModelCallback callback = callbacks.get(event.getEventId());
            callbacks.remove(event.getEventId());
            if (callback == null) {
                return;
            }

            // A reply succeeds only with blank error info and an error number that is blank or
            // "0". For example, error number "-1" with blank info goes to onError with the default
            // message from translateError.
            if (CommonUtils.isBlank(event.getErrorInfo())
                    && (CommonUtils.isBlank(event.getErrorNo())
                            || event.getErrorNo().equals("0"))) {
                // The cast in each case relies on the stored callback having been registered by
                // the matching request method. A function id not listed here drops the callback
                // without calling it.
                switch (event.getFunctionId()) {
                    // code query result
                    case 217: {
                        ExchangeStockQuery stockQuery = new ExchangeStockQuery(event.getMessageBody());
                        int count = stockQuery.getRowCount();
                        if (count <= 0) {
                            callback.onError(AppContext.getApplication().getResources().getString(R.string.hs_tother_no_input_code));
                            return;
                        }
                        List<SecurityItem> stocks = new ArrayList<SecurityItem>();
                        for (int i = 0; i < count; i++) {
                            stockQuery.setIndex(i);
                            // The numeric stock type goes into CodeInfo with the code, while name,
                            // exchange type and stock type are kept alongside.
                            SecurityItem stock = new SecurityItem(new CodeInfo(stockQuery.getStockCode(), (int) stockQuery.getStockTypeValue()),
                                    stockQuery.getStockName(),
                                    stockQuery.getExchangeType(),stockQuery.getStockType());
                            stocks.add(stock);
                        }
                        ((QueryCodeCallBack)callback).onQueryCodeSuccess(stocks);
                    }
                    break;
                    // enable amount query result
                    case 300: {
                        EntrustOrderRequest request = new EntrustOrderRequest(event.getMessageBody());
                        ((QueryEnableAmountCallBack)callback).onQueryEnableAmountSuccess(request.getEnableAmount());
                    }
                    break;
                    // entrust result
                    case 302: {
                        EntrustOrder request = new EntrustOrder(event.getMessageBody());
                       ((EntrustCallback)callback).onEntrustSuccess(request.getEntrustNo());
                    }
                    break;
                    // shareholder account query result
                    case 407: {
                        ShareholderQueryRequest shareHolder = new ShareholderQueryRequest(event.getMessageBody());
                        // A reply without a dataset is reported as a failed account check instead
                        // of producing an empty list.
                        if(null != shareHolder.getDataset()){
                            // Loading the holders into the session first means this list and later
                            // synchronous loadAccounts calls read the same sorted table.
                            ConfigManager2.getInstance().getSessionManager().getCurrentSession().loadHolders(shareHolder);
                            CharSequence[][] accountConfig = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getSortedHolders();
                            int count = accountConfig[0].length;
                            List<AccountItem> accountList = new ArrayList<>();
                            for (int i = 0; i < count; i++) {
                                accountList.add(i, new AccountItem(accountConfig[1][i].toString(), accountConfig[0][i].toString()));
                            }
                            ((QueryAccountCallBack)callback).onLoadAccountsSuccess(accountList);
                        }
                        else{
                            callback.onError(AppContext.getApplication().getResources().getString(R.string.hs_tother_check_gd_account_fail));
                        }
                    }
                    break;
                }
            } else {
                callback.onError(translateError(event.getErrorInfo()));
            }
        }

        /**
         * Only entrust and enable-amount failures with a registered callback are forwarded to it.
         * Every other failure, including code and account queries, falls to the base handler, and
         * the callback is removed either way.
         */
        @Override
        protected void netWorkError(INetworkEvent event) {
            ModelCallback callback = callbacks.get(event.getEventId());
            callbacks.remove(event.getEventId());
            String error = translateError(event.getErrorInfo());
            if (event.getFunctionId() == 302 && callback != null) {
                callback.onError(error);
            } else if (event.getFunctionId() == 300 && callback != null) {
                callback.onError(error);
            } else {
                super.netWorkError(event);
            }
        }

    }

    /**
     * Receives every row of a code lookup, in reply order; this path never passes an empty list.
     */
    public interface QueryCodeCallBack extends ModelCallback {
        void onQueryCodeSuccess(List<SecurityItem> stocks);
    }

    /**
     * Shared error path for every request; each specific callback interface adds one success
     * method.
     */
    public interface ModelCallback {
        void onError(String error);
    }

    public interface QueryAccountCallBack extends ModelCallback {
        void onLoadAccountsSuccess(List<AccountItem> accounts);
    }

    public interface EntrustCallback extends ModelCallback {
        void onEntrustSuccess(String entrustNo);
    }

    public interface QueryEnableAmountCallBack extends ModelCallback {
        void onQueryEnableAmountSuccess(String enableAmount);
    }

}
