/*
 * Fetches a fixed set of quote fields for the task's codes. The response is converted into one
 * HLTBasicData model, which is set on the result body.
 */
package com.wellebex.quote.shcloud.fetch;

import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.HLTBasicData;
import com.wellebex.quote.shcloud.CodeInfoStrings;
import com.wellebex.quote.shcloud.convert.HltBasicDataConverter;
import com.drateto.core.request.QuoteRequest;
import com.drateto.core.response.Response;

public class HltBasicDataTask extends QuoteTask<HLTBasicData> {

    public HltBasicDataTask(IQuoteResponse listener) {
        super(listener);
    }

    @Override
    protected void sendRequest() {
        // Thirteen field type ids are sent in this order, with 29 appearing three times; the array
        // reaches QuoteRequest unchanged.
        int[] types = new int[]{57, 58, 59, 61, 62, 63, 29, 29, 64, 65, 66, 29, 60};
        QuoteRequest request = new QuoteRequest();
        request.send(CodeInfoStrings.toArray(codes), types, null, HltBasicDataTask.this);
    }

    @Override
    public void onResult(QuoteResult<HLTBasicData> body, Response jyResponse) {
        HltBasicDataConverter converter = new HltBasicDataConverter();
        HLTBasicData data = (HLTBasicData) converter.convert(jyResponse);
        body.setData(data);
    }
}
