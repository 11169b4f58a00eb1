/*
 * Sends a one-row sorted query only to read its total item count. Block sorting is used when the
 * task has no codes, and category sorting otherwise. onResult reads totalNumber from whichever of
 * the two response types arrives and sets it on the result body.
 */
package com.wellebex.quote.shcloud.fetch;

import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.drateto.core.request.BankuaisortingRequest;
import com.drateto.core.request.CateSortingRequest;
import com.drateto.core.response.BankuaisortingResponse;
import com.drateto.core.response.CateSortingResponse;
import com.drateto.core.response.Response;

public class SortingTotalCountTask extends MarketListTaskBase<Integer> {

    public SortingTotalCountTask(IQuoteResponse listener) {
        super(listener);
    }

    @Override
    protected void sendRequest(String market, String requestParam) {
        if (codes.isEmpty()) {
            if (bourse != null) {
                // The market comes from bourse when one is set; otherwise the argument is kept.
                market = bourse.getTypeCode();
            }
            // Page 0 with one row is enough, since only the total is used.
            requestParam = "0,1,zdf,0";
            BankuaisortingRequest urlRequest = new BankuaisortingRequest();
            urlRequest.sendV2(market, requestParam, this);
        } else {
            // Formats to 0,1,12,1,0. The passed requestParam is replaced in both branches.
            requestParam = String.format("0,1,%s,1,0", 12);
            CateSortingRequest request = new CateSortingRequest();
            request.send(market, requestParam, this);
        }
    }

    @Override
    public void onResult(QuoteResult<Integer> body, Response jyResponse) {
        // Any other response type, or a total that cannot be parsed, leaves the count at 0.
        int itemCount = 0;

        if (jyResponse instanceof BankuaisortingResponse) {
            itemCount = ParseUtils.parseInt(((BankuaisortingResponse) jyResponse).totalNumber, 0);
        } else if (jyResponse instanceof CateSortingResponse) {
            itemCount = ParseUtils.parseInt(((CateSortingResponse) jyResponse).totalNumber, 0);
        }

        body.setData(itemCount);
    }
}
