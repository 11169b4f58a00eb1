/*
 * Fetches detailed realtime quotes for the joined codes through QuoteDetailRequest and stores one
 * Realtime in the result. The reply is converted by a RealtimeConverter constructed with true,
 * where the plain quote tasks use the no-argument converter.
 */
package com.wellebex.quote.shcloud.fetch;

import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.shcloud.CodeInfoStrings;
import com.wellebex.quote.shcloud.convert.RealtimeConverter;
import com.drateto.core.request.QuoteDetailRequest;
import com.drateto.core.response.Response;

public class RealtimeDetailTask extends QuoteRequestTask<Realtime> {
    public RealtimeDetailTask(IQuoteResponse callback) {
        super(callback);
    }

    @Override
    protected void sendRequest() {
        new QuoteDetailRequest().send(CodeInfoStrings.join(codes), this);
    }

    @Override
    public void onResult(QuoteResult<Realtime> result, Response response) {
        result.setData((Realtime) new RealtimeConverter(true).convert(response));
    }
}
