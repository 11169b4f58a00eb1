/*
 * Requests Hong Kong stock info for the task's codes and converts the response into an
 * HkBreakerCas model set on the result body. HkBreakerVcmTask sends the same request; only the
 * converter used in onResult differs.
 */
package com.wellebex.quote.shcloud.fetch;

import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.HkBreakerCas;
import com.wellebex.quote.shcloud.CodeInfoStrings;
import com.wellebex.quote.shcloud.convert.HkBreakerCasConverter;
import com.drateto.core.request.HKStockInfoRequest;
import com.drateto.core.response.Response;

public class HkBreakerCasTask extends QuoteTask<HkBreakerCas>{
	
	public HkBreakerCasTask(IQuoteResponse listener) {
		super(listener);
	}
	
	@Override
	protected void sendRequest() {
		// Only the first code's sub type is sent, together with the joined string of all codes.
		new HKStockInfoRequest().send(CodeInfoStrings.join(codes), this.codes.get(0).getSubType(), this);
		
	}
	
	@Override
	public void onResult(QuoteResult<HkBreakerCas> body, Response jyResponse) {
		HkBreakerCasConverter converter = new HkBreakerCasConverter();
		HkBreakerCas hkBreakerCas = (HkBreakerCas) converter.convert(jyResponse);
		body.setData(hkBreakerCas);
	}

}
