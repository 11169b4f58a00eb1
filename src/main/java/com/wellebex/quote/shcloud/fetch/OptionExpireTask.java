/*
 * Fetches options for one or two expiry dates and returns them as one list. The dates come from a
 * comma-separated string given to setExpireDates. With one date, one request is answered directly.
 * With two, the first reply triggers the second request, and both results are merged in the
 * options list before delivery.
 */
package com.wellebex.quote.shcloud.fetch;

import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.StockOptionModel;
import com.wellebex.quote.shcloud.convert.OptionExpireConverter;
import com.drateto.core.request.OptionExpireRequest;
import com.drateto.core.response.Response;

import java.util.ArrayList;
import java.util.List;

public class OptionExpireTask extends QuoteRequestTask<List<StockOptionModel>> {
    /**
     * Tells onResult whether the reply in hand is for the first or the second date.
     */
    private boolean firstDone = false;
    private String expireDates;
    private String[] dates;
    private List<StockOptionModel> options = new ArrayList<>();

    public OptionExpireTask(IQuoteResponse responder) {
        super(responder);
    }

    public OptionExpireTask setExpireDates(String expireDates) {
        this.expireDates = expireDates;
        return this;
    }

    @Override
    protected void sendRequest() {
        // expireDates must be set before execute, or split throws. Only the first two pieces are
        // ever requested.
        dates = expireDates.split(",");
        new OptionExpireRequest().send(dates[0] + ".sh", this);
    }

    @Override
    public void onResult(QuoteResult<List<StockOptionModel>> result, Response response) {
        if (dates.length == 1) {
            result.setData(new OptionExpireConverter(dates[0]).convertToList(response));
        } else {
            // The second reply is appended after the first date's options, and the combined list
            // is delivered.
            if(firstDone){
                options.addAll(new OptionExpireConverter(dates[1]).convertToList(response));
                result.setData(options);
            } else {
                firstDone = true;
                options.addAll(new OptionExpireConverter(dates[0]).convertToList(response));
                // No result is set yet; the next onResult call carries the second date's reply.
                new OptionExpireRequest().send(dates[1] + ".sh", this);
            }
        }

    }
}
