/*
 * Requests Hong Kong market balance info and converts the response into a list of HKMarketBalance
 * items set on the result body. The request takes no code or parameter, so the task's codes play
 * no part here.
 */
package com.wellebex.quote.shcloud.fetch;

import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.HKMarketBalance;
import com.wellebex.quote.shcloud.convert.HkMarketBalanceConverter;
import com.drateto.core.request.HKMarInfoRequest;
import com.drateto.core.response.Response;

import java.util.List;

public class HkMarketBalanceTask extends QuoteTask<List<HKMarketBalance>> {

    public HkMarketBalanceTask(IQuoteResponse listener) {
        super(listener);
    }

    @Override
    protected void sendRequest() {
        HKMarInfoRequest hkMarInfoRequest = new HKMarInfoRequest();
        // HkMarketBalanceTask.this is the same object as this here; the task itself is the
        // callback.
        hkMarInfoRequest.send(HkMarketBalanceTask.this);
    }

    @Override
    public void onResult(QuoteResult<List<HKMarketBalance>> body, Response jyResponse) {
        HkMarketBalanceConverter converter = new HkMarketBalanceConverter();
        List<HKMarketBalance> data = converter.convertToList(jyResponse);
        body.setData(data);
    }
}
