/*
 * Fetches AH quote data for the task's codes. sendRequest joins every code into one string for
 * AHQuoteRequest, with this task as listener, and onResult casts the AHStockConverter output to
 * AHStock and stores it in the result.
 */
package com.wellebex.quote.shcloud.fetch;

import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.AHStock;
import com.wellebex.quote.shcloud.CodeInfoStrings;
import com.wellebex.quote.shcloud.convert.AHStockConverter;
import com.drateto.core.request.AHQuoteRequest;
import com.drateto.core.response.Response;

public class AhStockTask extends QuoteRequestTask<AHStock> {
    public AhStockTask(IQuoteResponse callback) {
        super(callback);
    }

    @Override
    protected void sendRequest() {
        new AHQuoteRequest().send(CodeInfoStrings.join(codes), this);
    }

    @Override
    public void onResult(QuoteResult<AHStock> result, Response response) {
        result.setData((AHStock) new AHStockConverter().convert(response));
    }
}
