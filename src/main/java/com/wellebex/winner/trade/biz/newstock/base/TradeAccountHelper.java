/*
 * Queries which shareholder accounts a trading session holds and reports success or failure
 * through an AccountCheckCallback. Each query sends a request, then registers an AccountCallback
 * in the shared CallbackDispatcher under the returned request id. When the response message
 * arrives, the dispatcher looks the callback up by event id, removes it and parses the body by
 * subsystem and function number. The callback then loads holders into the session before calling
 * onResult(true), while error return codes and empty bodies end in onResult(false). The single
 * instance and its dispatcher are shared by all callers.
 */
package com.wellebex.winner.trade.biz.newstock.base;

import android.os.Message;
import android.util.SparseArray;

import com.wellebex.armo.sdk.common.busi.request2.AgreementStatusQueryRequest;
import com.wellebex.armo.sdk.common.busi.request3.ShareholderQueryRequest;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.TradeSession;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.winner.trade.factory.TradeRequests;

public class TradeAccountHelper {
    /**
     * One handler for every request this helper sends; responses get back to their caller only
     * through the request-id map it holds.
     */
    private CallbackDispatcher dispatcher = new CallbackDispatcher();
    private static TradeAccountHelper instance = new TradeAccountHelper();

    public static TradeAccountHelper getInstance() {
        return instance;
    }

    /**
     * Chooses the query from the session's account type: type 1 sends the query answered as a
     * ShareholderQueryRequest, type 3 the one answered as an AgreementStatusQueryRequest, and any
     * other type reports false at once without sending anything. A null callback or session
     * returns without any notification.
     */
    public void queryAccountRights(TradeSession tradeSession, final AccountCheckCallback callback) {
        final ClientSession session = (ClientSession) tradeSession;
        if (callback == null) {
            return;
        }
        if (session == null) {
            return;
        }
        int type = session.getAccountTypeValue().getType();
        AccountCallback requestCallback = null;
        int requestId = 0;
        if (type == 1) {
            requestCallback = new AccountCallback() {
                @Override
                public void onSuccess(TradeBusiness response) {
                    onAccountLoaded((ShareholderQueryRequest) response);
                }

                public void onAccountLoaded(ShareholderQueryRequest response) {
                    session.loadHoldersFromRightsQuery(response);
                    callback.onResult(true);
                }

                @Override
                public void onError() {
                    callback.onResult(false);
                }
            };
            // The request id returned here is the key the dispatcher later matches against the
            // response event id.
            requestId = TradeRequests.sendByEntrustType(dispatcher, type);
        } else if (type == 3) {
            requestCallback = new AccountCallback() {
                @Override
                public void onSuccess(TradeBusiness response) {
                    onAccountLoaded((AgreementStatusQueryRequest) response);
                }

                public void onAccountLoaded(AgreementStatusQueryRequest response) {
                    session.loadHoldersFromAgreementQuery(response);
                    callback.onResult(true);
                }

                @Override
                public void onError() {
                    callback.onResult(false);
                }
            };
            requestId = TradeRequests.sendByEntrustType(dispatcher, type);
        } else {
            callback.onResult(false);
            return;
        }
        // Reached only for types 1 and 3, since both branches set a callback and an id.
        dispatcher.register(requestId, requestCallback);
    }



    /**
     * Queries shareholder accounts for the session reached through getPreviousSession. The request
     * carries that session's fund account, password and branch number, plus the SessionNo and
     * client_id entries from its info map. On success the holders are loaded into that same
     * previous session. A null callback or session returns silently.
     */
    public void queryCreditAccountRights(TradeSession tradeSession, final AccountCheckCallback callback) {
        final ClientSession session = (ClientSession) tradeSession;
        if (callback == null) {
            return;
        }
        if (session == null) {
            return;
        }

        ShareholderQueryRequest asq = new ShareholderQueryRequest();
        RequestHelper.addCommonParamsWithAccount(session.getPreviousSession(), asq);
        asq.insertString("fund_account", session.getPreviousSession().getFundAccount());
        asq.insertString("password", session.getPreviousSession().getPassword());
        asq.insertString("branch_no", session.getPreviousSession().getBranchNo());
        asq.insertString("SessionNo", session.getPreviousSession().getInfo().get("SessionNo"));
        asq.insertString("client_id", session.getPreviousSession().getInfo().get("client_id"));

        int requestId = NetworkClient.sendPacket(asq, dispatcher, false);
        AccountCallback requestCallback = new AccountCallback() {
            @Override
            public void onSuccess(TradeBusiness response) {
                onAccountLoaded((ShareholderQueryRequest) response);
            }

            public void onAccountLoaded(ShareholderQueryRequest response) {
                session.getPreviousSession().loadHoldersFromRightsQuery(response);
                callback.onResult(true);
            }

            @Override
            public void onError() {
                callback.onResult(false);
            }
        };
        dispatcher.register(requestId, requestCallback);
    }

    private interface AccountCallback<T extends TradeBusiness> {
        void onSuccess(T response);

        void onError();
    }


    private static class CallbackDispatcher extends NetworkEventHandler {

        SparseArray<AccountCallback> callbacks = new SparseArray<>();

        /**
         * A later register with the same id replaces the earlier callback.
         */
        void register(int requestId, AccountCallback callback) {
            callbacks.put(requestId, callback);
        }

        @Override
        public void hsHandleMessage(Message msg) {

            INetworkEvent event = (INetworkEvent) msg.obj;
            AccountCallback callback = callbacks.get(event.getEventId());
            callbacks.remove(event.getEventId());

            // Any non-zero return code shows the server's error text as a toast and then reports
            // failure.
            if (event.getReturnCode() != 0) {
                ToastUtil.showShortToast(event.getErrorInfo());
                if (callback != null) {
                    callback.onError();
                }
                return;
            }

            byte[] messageBody = event.getMessageBody();

            if (messageBody == null) {
                if (callback != null) {
                    callback.onError();
                }
                return;
            }

            // Subsystem 103 with function 407 is parsed as a ShareholderQueryRequest, and 112 with
            // 407 as an AgreementStatusQueryRequest. Any other pairing reaches neither branch and
            // invokes no callback.
            if (event.getSubSystemNo() == 103 && event.getFunctionId() == 407) {
                ShareholderQueryRequest tsq = new ShareholderQueryRequest(messageBody);
                callback.onSuccess(tsq);
            } else if (event.getSubSystemNo() == 112 && event.getFunctionId() == 407) {
                AgreementStatusQueryRequest tsq = new AgreementStatusQueryRequest(messageBody);
                callback.onSuccess(tsq);
            }
        }

        @Override
        public void errorResult() {

        }
    }
}
