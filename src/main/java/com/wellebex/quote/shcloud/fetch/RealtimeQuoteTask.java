/*
 * Sends the same QuoteRequest as the list variant, with the codes as an array, the field types and
 * null. The reply is converted into a single Realtime by casting the RealtimeConverter result.
 */
package com.wellebex.quote.shcloud.fetch;

import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.shcloud.CodeInfoStrings;
import com.wellebex.quote.shcloud.convert.RealtimeConverter;
import com.drateto.core.request.QuoteRequest;
import com.drateto.core.response.Response;

public class RealtimeQuoteTask extends QuoteRequestTask<Realtime> {
    public RealtimeQuoteTask(IQuoteResponse callback) {
        super(callback);
    }

    @Override
    protected void sendRequest() {
        new QuoteRequest().send(CodeInfoStrings.toArray(codes), types, null, this);
    }

    @Override
    public void onResult(QuoteResult<Realtime> result, Response response) {
        result.setData((Realtime) new RealtimeConverter().convert(response));
    }
}
