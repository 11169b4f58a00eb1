/*
 * Requests block quotes for the joined codes through BanKuaiQuoteRequest and registers this task
 * as the listener. onResult converts the reply with BlockSortingConverter into a list of
 * MarketDetailStockInfo rows stored in the result.
 */
package com.wellebex.quote.shcloud.fetch;

import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.shcloud.CodeInfoStrings;
import com.wellebex.quote.shcloud.convert.BlockSortingConverter;
import com.drateto.core.request.BanKuaiQuoteRequest;
import com.drateto.core.response.Response;

import java.util.List;

public class BlockQuoteTask extends QuoteRequestTask<List<MarketDetailStockInfo>> {
    public BlockQuoteTask(IQuoteResponse callback) {
        super(callback);
    }

    @Override
    protected void sendRequest() {
        new BanKuaiQuoteRequest().send(CodeInfoStrings.join(codes), this);
    }

    @Override
    public void onResult(QuoteResult<List<MarketDetailStockInfo>> result, Response response) {
        result.setData(new BlockSortingConverter().convertToList(response));
    }

}
