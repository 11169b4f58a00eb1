/*
 * Adapts the SDK's response callback into a QuoteResult sent to an IQuoteResponse. Each instance
 * takes a distinct event id when it is built. callback copies the status and message, lets the
 * subclass fill in data through onResult only when the status is 0, then notifies the listener.
 * exception reports the error code and message without calling onResult.
 */
package com.wellebex.quote.shcloud;

import android.util.Log;

import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.Response;

public abstract class QuoteResponseListener<T> extends IResponseInfoCallback {
    private int eventId;
    protected IQuoteResponse<T> listener;
    /**
     * Shared counter: the constructor reads and bumps it under the class lock, so concurrent
     * constructions get distinct ids, e.g. the first three listeners get 1000, 1001 and 1002.
     */
    private static int nextId = 1000;

    public QuoteResponseListener(IQuoteResponse<T> listener) {
        this.listener = listener;
        synchronized (QuoteResponseListener.class) {
            eventId = nextId++;
        }
    }

    @Override
    public void callback(Response response) {
        QuoteResult<T> result = new QuoteResult<>();
        result.setEventId(eventId);
        result.setErrorNo(response.status);
        result.setErrorInfo(response.message);
        if (result.getErrorNo() == 0) {
            // Runs before the listener is notified, so the listener sees a fully filled result.
            onResult(result, response);
        } else {
            Log.e("QuoteResponseListener", "callback-shc: " + response.message);
        }
        if (listener != null) {
            listener.onResponse(result);
        }
    }

    public abstract void onResult(QuoteResult<T> result, Response response);

    @Override
    public void exception(ErrorInfo errorInfo) {
        QuoteResult<T> result = new QuoteResult<>();
        result.setEventId(eventId);
        result.setErrorNo(errorInfo.getErr_code());
        result.setErrorInfo(errorInfo.getMessage());
        if (listener != null) {
            listener.onResponse(result);
        }
        Log.e("fucking", "exception: " + errorInfo.getMessage());
    }

    public int getEventId() {
        return eventId;
    }

}
