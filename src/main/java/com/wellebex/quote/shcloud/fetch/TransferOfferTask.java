/*
 * Queries a fixed sorting category for transfer offer data on one market and code, and converts
 * the reply into a TransferOffer. The market and code come from the two string setters and are
 * passed as the first two values of the parameter string.
 */
package com.wellebex.quote.shcloud.fetch;

import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.TransferOffer;
import com.wellebex.quote.shcloud.convert.TransferOfferConverter;
import com.drateto.core.request.CateSortingRequest;
import com.drateto.core.response.Response;

public class TransferOfferTask extends QuoteRequestTask<TransferOffer> {
    private String marketCode;
    private String code;

    public TransferOfferTask(IQuoteResponse responder) {
        super(responder);
    }

    public TransferOfferTask setMarket(String market) {
        this.marketCode = market;
        return this;
    }

    /**
     * This overload takes a plain String and sets only this task's own code field, not the
     * inherited codes list.
     */
    public TransferOfferTask setCode(String code) {
        this.code = code;
        return this;
    }

    @Override
    protected void sendRequest() {
        // For example, market M and code C give "M,C,3,0,0".
        String params = String.format("%s,%s,%d,0,0", marketCode, code, 3);
        new CateSortingRequest().send("BJ1013", params, new int[]{-1},
                null, this);
    }

    @Override
    public void onResult(QuoteResult<TransferOffer> result, Response response) {
        result.setData((TransferOffer) new TransferOfferConverter().convert(response));
    }
}
