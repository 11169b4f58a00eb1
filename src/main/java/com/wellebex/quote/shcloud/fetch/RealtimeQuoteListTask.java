/*
 * Requests realtime quotes for all codes, passed as an array together with the requested field
 * types and a null argument. The whole reply is converted into a List of Realtime, while
 * RealtimeQuoteTask sends the same request but keeps a single converted Realtime.
 */
package com.wellebex.quote.shcloud.fetch;

import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.shcloud.CodeInfoStrings;
import com.wellebex.quote.shcloud.convert.RealtimeConverter;
import com.drateto.core.request.QuoteRequest;
import com.drateto.core.response.Response;

import java.util.List;

public class RealtimeQuoteListTask extends QuoteRequestTask<List<Realtime>> {
    public RealtimeQuoteListTask(IQuoteResponse callback) {
        super(callback);
    }

    @Override
    protected void sendRequest() {
        new QuoteRequest().send(CodeInfoStrings.toArray(codes), types, null, this);
    }

    @Override
    public void onResult(QuoteResult<List<Realtime>> result, Response response) {
        result.setData(new RealtimeConverter().convertToList(response));
    }
}
