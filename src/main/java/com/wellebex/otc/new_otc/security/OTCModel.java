/*
 * Sends product-information queries and routes each answer to the callback the caller supplied,
 * keyed by the event id that the send call returns. Both request methods build a ProdInfoQuery,
 * send it through one shared static handler, then store the callback under the returned id. The
 * handler later looks the callback up from the incoming message. It calls onSuccess for function
 * 10400 answers that carry no error number, and onError for answers that carry one. The handler
 * and its callback table are static, so every OTCModel instance shares them.
 */
package com.wellebex.otc.new_otc.security;

import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.wellebex.armo.sdk.common.busi.trade3.ProdInfoQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.factory.TradeRequests;

public class OTCModel {

    /**
     * Static, so callbacks registered through any instance land in the same table.
     */
    private static OTCNetworkHandler handler = new OTCNetworkHandler();

    /**
     * Dispatches network responses to the callback registered for their event id.
     */
    private static class OTCNetworkHandler extends NetworkEventHandler {

        /**
         * Keyed by event id; a second put with the same id replaces the earlier callback.
         */
        private SparseArray<OTCCallback> callbacks = new SparseArray<>();

        void putCallback(int eventId, OTCCallback callback) {
            callbacks.put(eventId, callback);
        }

        @Override
        public void errorResult() {

        }

        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            // A response whose event id has no registered callback is dropped without any notice.
            OTCCallback callback = callbacks.get(event.getEventId());
            if (callback == null) {
                return;
            }

            // A blank or "0" error number counts as success, and only success removes the entry;
            // an error answer leaves the callback registered.
            if (CommonUtils.isBlank(event.getErrorNo()) || "0".equals(event.getErrorNo())) {
                // Only function 10400 reaches a callback here, and its callback must be an
                // OTC10400Callback for the cast; a successful answer with any other function id
                // just removes the callback without calling it.
                switch (event.getFunctionId()) {
                    case 10400:
                        ((OTC10400Callback) callback).onSuccess(event);
                        break;
                }
                callbacks.remove(event.getEventId());
            } else {
                callback.onError(event.getErrorInfo());
            }
        }
    }

    public void queryByCode(String code, OTC10400Callback callback) {
        ProdInfoQuery request = new ProdInfoQuery();
        // An empty or null code sends the query without setting this field.
        if (!TextUtils.isEmpty(code)) {
            request.setEnProdStatus(code);
        }
        // The event id returned by the send is the key the handler later uses to find this
        // callback.
        int eventId = TradeRequests.sendDecorated(request, handler, true);
        handler.putCallback(eventId, callback);
    }

    public void submitByCode(String code, OTC10400Callback callback) {
        ProdInfoQuery request = new ProdInfoQuery();
        if (!TextUtils.isEmpty(code)) {
            request.setProdCode(code);
        }
        int eventId = TradeRequests.sendDefault(request, handler);
        handler.putCallback(eventId, callback);
    }

    public interface OTCCallback {
        void onError(String error);
    }

    public interface OTC10400Callback extends OTCCallback {
        void onSuccess(INetworkEvent data);
    }
}
