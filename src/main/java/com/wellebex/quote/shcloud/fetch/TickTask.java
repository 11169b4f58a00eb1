/*
 * Fetches tick-by-tick trades for the joined codes and converts them for the first code.
 * sendRequest passes a "limit,count,-1" parameter and a subtype taken from the first code.
 * onResult translates that code, looks up its hand value through QuoteData and hands both to
 * TickConverter.
 */
package com.wellebex.quote.shcloud.fetch;

import android.text.TextUtils;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteData;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.QuoteLimitTick;
import com.wellebex.quote.shcloud.CodeInfoStrings;
import com.wellebex.quote.shcloud.CodeInfoTranslation;
import com.wellebex.quote.shcloud.convert.TickConverter;
import com.drateto.core.request.TickRequest;
import com.drateto.core.response.Response;

import java.util.ArrayList;
import java.util.List;

public class TickTask extends QuoteRequestTask<List<QuoteLimitTick>> {
    public TickTask(IQuoteResponse callback) {
        super(callback);
    }

    @Override
    protected void sendRequest() {
        String subtype = resolveSubType();
        // For example, limit 0 with count 50 gives "0,50,-1".
        String param = String.format("%d,%d,-1", limit, count);
        String codeInfos = CodeInfoStrings.join(codes);
        new TickRequest().send(codeInfos, param, subtype, this);
    }

    /**
     * Falls back to the fixed subtype "1001" when there are no codes or the first code's subtype
     * is empty or null.
     */
    private String resolveSubType() {
        if (codes != null && codes.size() > 0 && !TextUtils.isEmpty(codes.get(0).getSubType())) {
            return codes.get(0).getSubType();
        } else {
            return "1001";
        }
    }

    @Override
    public void onResult(QuoteResult<List<QuoteLimitTick>> result, Response response) {
        // With no codes, the result is an empty list rather than a conversion.
        if (codes != null && !codes.isEmpty()) {
            CodeInfo code = codes.get(0);
            // Called before the hand lookup and the conversion, which both use the same code
            // object.
            CodeInfoTranslation.translateFrom(code);
            int hand = QuoteData.get().getHand(code, 1);
            TickConverter converter = new TickConverter(hand, code);
            result.setData(converter.convertToList(response));
        } else {
            result.setData(new ArrayList<>());
        }
    }
}
