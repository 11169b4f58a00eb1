/*
 * Fetches virtual auction chart points. All codes are joined into one string for BidChartRequest,
 * and the reply is converted into a list of StockVirtualAuction by an AuctionConverter built
 * around the first code.
 */
package com.wellebex.quote.shcloud.fetch;

import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.StockVirtualAuction;
import com.wellebex.quote.shcloud.CodeInfoStrings;
import com.wellebex.quote.shcloud.convert.AuctionConverter;
import com.drateto.core.request.chart.BidChartRequest;
import com.drateto.core.response.Response;

import java.util.List;

public class BidChartTask extends QuoteRequestTask<List<StockVirtualAuction>> {

    public BidChartTask(IQuoteResponse callback) {
        super(callback);
    }

    @Override
    protected void sendRequest() {
        new BidChartRequest().send(CodeInfoStrings.join(codes), this);
    }

    @Override
    public void onResult(QuoteResult<List<StockVirtualAuction>> result, Response response) {
        // Needs at least one code, since the converter is built from the first entry.
        result.setData(new AuctionConverter(codes.get(0)).convertToList(response));
    }
}
