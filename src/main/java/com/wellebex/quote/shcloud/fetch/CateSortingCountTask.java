/*
 * Requests a category sorting query and reports only its total item count as an Integer. The
 * market code comes from the inherited bourse, which is resolved from markets and time on first
 * use and kept for later calls. onResult sets the parsed count on the result body.
 */
package com.wellebex.quote.shcloud.fetch;

import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.shcloud.CodeInfoTranslation;
import com.drateto.core.request.CateSortingRequest;
import com.drateto.core.response.CateSortingResponse;
import com.drateto.core.response.Response;

public class CateSortingCountTask extends MarketListTaskBase<Integer> {

    public CateSortingCountTask(IQuoteResponse listener) {
        super(listener);
    }

    @Override
    protected void sendRequest(String market, String requestParam) {
        // When a request is sent, the market argument is always replaced by the bourse's
        // upper-cased type code followed by its sub type, e.g. type code sh with sub type X gives
        // SHX.
        if (bourse != null) {
            market = bourse.getTypeCode().toUpperCase() + bourse.getSubType();
            CateSortingRequest request = new CateSortingRequest();
            request.send(market, requestParam, this);
        } else {
            bourse = CodeInfoTranslation.translateMarketListTo(markets, time);
            // If no bourse matches the markets, no request is sent.
            if (bourse == null) {
                return;
            }
            market = bourse.getTypeCode().toUpperCase() + bourse.getSubType();
            CateSortingRequest request = new CateSortingRequest();
            request.send(market, requestParam, this);
        }
    }

    @Override
    public void onResult(QuoteResult<Integer> body, Response jyResponse) {

        CateSortingResponse response = (CateSortingResponse) jyResponse;
        // 0 is the fallback passed to ParseUtils for a total that cannot be parsed.
        int itemCount = ParseUtils.parseInt(response.totalNumber, 0);

        body.setData(itemCount);
    }

}
