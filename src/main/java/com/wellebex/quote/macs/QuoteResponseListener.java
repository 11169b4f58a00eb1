/*
 * Base network callback for quote replies. onNetResponse copies the event id, return code and
 * error text into a new QuoteResult, then calls the subclass onQuoteParse only when the return
 * code is 0. On a nonzero code it logs the error instead, and the result reaches the caller with
 * no data.
 */
package com.wellebex.quote.macs;

import android.util.Log;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.net.NetworkCallback;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;

public abstract class QuoteResponseListener<T> extends NetworkCallback {
	
	private static final String TAG = "QuoteResponseListener";
	
	/**
	 * response
	 */
	protected IQuoteResponse<T> response;
	
	public QuoteResponseListener(IQuoteResponse<T> response) {
		this.response = response;
	}
	
	@Override
	public void onNetResponse(INetworkEvent event) {
		QuoteResult<T> quoteResultProvide = new QuoteResult<T>();
		quoteResultProvide.setEventId(event.getEventId());
		quoteResultProvide.setErrorNo(event.getReturnCode());
		quoteResultProvide.setErrorInfo(event.getErrorInfo());
		if (quoteResultProvide.getErrorNo() == 0) {
			onQuoteParse(quoteResultProvide, event);
		} else {
			Log.e(TAG, "onNetResponse-macs: " + event.getErrorInfo());
		}

		// A null response is allowed: parsing still runs, but the result is not passed on.
		if (this.response != null) {
			response.onResponse(quoteResultProvide);
		}
	}

	/**
	 * 解析行情应答包
	 * 
	 * @param response
	 * @param event
	 */
	public abstract void onQuoteParse(QuoteResult<T> response, INetworkEvent event);
}
