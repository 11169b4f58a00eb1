/*
 * Requests quote detail for the task's codes, joined into one string. The response is converted
 * into a single KCBBasicData model that is set on the result body. sendRequest only starts the
 * request, and the model is built later in onResult, with this task as the callback.
 */
package com.wellebex.quote.shcloud.fetch;

import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.KCBBasicData;
import com.wellebex.quote.shcloud.CodeInfoStrings;
import com.wellebex.quote.shcloud.convert.KcbBasicDataConverter;
import com.drateto.core.request.QuoteDetailRequest;
import com.drateto.core.response.Response;

public class KcbBasicDataTask extends QuoteTask<KCBBasicData> {

    public KcbBasicDataTask(IQuoteResponse listener) {
        super(listener);
    }

    @Override
    protected void sendRequest() {
        QuoteDetailRequest detailRequest = new QuoteDetailRequest();
        detailRequest.send(CodeInfoStrings.join(codes), this);
    }

    @Override
    public void onResult(QuoteResult<KCBBasicData> body, Response jyResponse) {
        KcbBasicDataConverter converter = new KcbBasicDataConverter();
        KCBBasicData data = (KCBBasicData) converter.convert(jyResponse);
        body.setData(data);
    }

}
