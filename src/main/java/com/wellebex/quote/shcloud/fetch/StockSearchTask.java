/*
 * Runs a keyword search as a plain response listener rather than a request task. setKeyword stores
 * the text, and search sends it with the fixed argument 20 through SearchRequest and returns the
 * listener's event id. onResult converts the reply into a list of Stock.
 */
package com.wellebex.quote.shcloud.fetch;

import com.wellebex.common.model.Stock;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.shcloud.QuoteResponseListener;
import com.wellebex.quote.shcloud.convert.SearchConverter;
import com.drateto.core.request.SearchRequest;
import com.drateto.core.response.Response;

import java.util.List;

public class StockSearchTask extends QuoteResponseListener<List<Stock>> {
    private String keyword;

    public StockSearchTask(IQuoteResponse<List<Stock>> callback) {
        super(callback);
    }

    public StockSearchTask setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    /**
     * The returned id comes from the listener and is read right after the send is issued, not from
     * the reply.
     */
    public int search() {
        new SearchRequest().send(keyword, 20, this);
        return getEventId();
    }

    @Override
    public void onResult(QuoteResult<List<Stock>> result, Response response) {
        result.setData(new SearchConverter().convertToList(response));
    }
}
