/*
 * Sends a quote request for the task's codes and converts the response into a list of
 * MarketDetailStockInfo entries set on the result body. No field ids are fixed here. They come
 * from the inherited types field, so the caller chooses which fields are fetched.
 */
package com.wellebex.quote.shcloud.fetch;

import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.shcloud.CodeInfoStrings;
import com.wellebex.quote.shcloud.convert.QuoteItemListConverter;
import com.drateto.core.request.QuoteRequest;
import com.drateto.core.response.Response;

import java.util.List;

public final class QuoteStockListTask extends QuoteTask<List<MarketDetailStockInfo>> {

    public QuoteStockListTask(IQuoteResponse listener) {
        super(listener);
    }

    @Override
    protected void sendRequest() {
        // The field ids are read from the inherited types field at send time.
        int[] types = this.types;
        String[] ktName = CodeInfoStrings.toArray(codes);
        QuoteRequest request = new QuoteRequest();
        request.send(ktName, types, null, this);
    }

    @Override
    public void onResult(QuoteResult<List<MarketDetailStockInfo>> body, Response jyResponse) {

        QuoteItemListConverter converter = new QuoteItemListConverter();
        List<MarketDetailStockInfo> list = converter.convertToList(jyResponse);
        body.setData(list);
    }
}
