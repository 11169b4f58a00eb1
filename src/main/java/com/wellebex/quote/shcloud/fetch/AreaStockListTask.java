/*
 * Requests a sorted stock list through the shared market-list logic of MarketListTaskBase. The
 * base class resolves the market code and parameter string, then calls the two-argument
 * sendRequest here to post a CateSortingRequest, and onResult turns the reply into
 * MarketDetailStockInfo rows.
 */
package com.wellebex.quote.shcloud.fetch;

import com.wellebex.common.model.QuoteMarket;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.shcloud.convert.CateSortingConverter;
import com.drateto.core.request.CateSortingRequest;
import com.drateto.core.response.Response;

import java.util.List;

public class AreaStockListTask extends MarketListTaskBase<List<MarketDetailStockInfo>> {

    public AreaStockListTask(IQuoteResponse callback) {
        super(callback);
    }

    @Override
    protected void sendRequest(String marketCode, String param) {
        new CateSortingRequest().send(marketCode, param, this);
    }

    @Override
    public void onResult(QuoteResult<List<MarketDetailStockInfo>> result, Response response) {
        // A market reaches the converter only when exactly one market was set in markets and its
        // code type is 9729 or 9985; in every other case, a null list included, the converter gets
        // null.
        QuoteMarket market = null;
        if (markets != null && markets.size() == 1) {
            market = this.markets.get(0);
            if (market.getCodeType() != 9729 && market.getCodeType() != 9985) {
                market = null;
            }
        }
        result.setData(new CateSortingConverter().setMarket(market).convertToList(response));
    }
}
