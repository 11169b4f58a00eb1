/*
 * Requests the option list and converts the response into a list of stock infos. The setters store
 * market, paging and detail settings and each returns this for chaining. sendRequest passes only
 * the task itself as the listener to OptionListRequest. onResult hands the whole response to
 * OptionListConverter and sets the resulting list as the result data.
 */
package com.wellebex.quote.shcloud.fetch;

import com.wellebex.common.model.QuoteMarket;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.shcloud.convert.OptionListConverter;
import com.drateto.core.request.OptionListRequest;
import com.drateto.core.response.Response;

import java.util.List;

public class OptionListTask extends QuoteRequestTask<List<MarketDetailStockInfo>> {
    private QuoteMarket quoteMarket;
    private int pageIndex = 0;
    private int page;
    private int pageSize = 5;
    private boolean withDetail = false;

    public OptionListTask(IQuoteResponse responder) {
        super(responder);
    }

    public OptionListTask setMarket(QuoteMarket market) {
        this.quoteMarket = market;
        return this;
    }

    public OptionListTask setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public OptionListTask setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public OptionListTask setPage(int page) {
        this.page = page;
        return this;
    }

    public OptionListTask setWithDetail(boolean withDetail) {
        this.withDetail = withDetail;
        return this;
    }

    @Override
    protected void sendRequest() {
        // The request carries no code or paging parameters, only this task as the listener.
        new OptionListRequest().send(this);
    }

    @Override
    public void onResult(QuoteResult<List<MarketDetailStockInfo>> result, Response response) {
        result.setData(new OptionListConverter().convertToList(response));
    }
}
