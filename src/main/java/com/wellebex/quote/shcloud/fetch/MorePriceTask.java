/*
 * Requests price split data for the task's codes. The response is converted by MorePriceConverter
 * into a list of QuoteDevidePrice items, which is set on the result body.
 */
package com.wellebex.quote.shcloud.fetch;

import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.QuoteDevidePrice;
import com.wellebex.quote.shcloud.CodeInfoStrings;
import com.drateto.core.request.MorePriceRequest;
import com.drateto.core.response.Response;

import java.util.List;

public class MorePriceTask extends QuoteTask<List<QuoteDevidePrice>> {

    public MorePriceTask(IQuoteResponse listener) {
        super(listener);
    }

    @Override
    protected void sendRequest() {
        // Only the first code's sub type is sent, together with the joined string of all codes.
        String ktName = this.codes.get(0).getSubType();

        new MorePriceRequest().send(CodeInfoStrings.join(codes), ktName, this);

    }

    @Override
    public void onResult(QuoteResult<List<QuoteDevidePrice>> body, Response jyResponse) {
        MorePriceConverter converter = new MorePriceConverter();
        List<QuoteDevidePrice> prices = converter.convertToList(jyResponse);
        body.setData(prices);
    }
}
