/*
 * Requests up and down counts for one market and sets the converted UpDownCount on the result
 * body. The market string is chosen from the number of codes the task holds.
 */
package com.wellebex.quote.shcloud.fetch;

import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.UpDownCount;
import com.wellebex.quote.shcloud.CodeInfoStrings;
import com.wellebex.quote.shcloud.convert.UpDownCountConverter;
import com.drateto.core.request.UpdownsRequest;
import com.drateto.core.response.Response;

public class UpDownCountTask extends QuoteTask<UpDownCount> {

    public UpDownCountTask(IQuoteResponse listener) {
        super(listener);
    }


    @Override
    protected void sendRequest() {
        // SHSZ is sent unless exactly one code is set, in which case that code's formatted string
        // is sent instead. Zero codes and several codes both give SHSZ.
        String marketType = "SHSZ";
        if (codes.size() == 1) {
            marketType = CodeInfoStrings.format(codes.get(0));
        }

        new UpdownsRequest().send(marketType, this);
    }

    @Override
    public void onResult(QuoteResult<UpDownCount> body, Response jyResponse) {
        UpDownCountConverter converter = new UpDownCountConverter();
        UpDownCount object = (UpDownCount) converter.convert(jyResponse);
        body.setData(object);
    }

}
