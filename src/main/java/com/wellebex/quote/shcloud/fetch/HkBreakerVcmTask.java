/*
 * Requests Hong Kong stock info for the task's codes and converts the response into an
 * HkBreakerVcm model set on the result body. HkBreakerCasTask sends the same request; only the
 * converter used in onResult differs.
 */
package com.wellebex.quote.shcloud.fetch;

import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.HkBreakerVcm;
import com.wellebex.quote.shcloud.CodeInfoStrings;
import com.wellebex.quote.shcloud.convert.HkBreakerVcmConverter;
import com.drateto.core.request.HKStockInfoRequest;
import com.drateto.core.response.Response;

public class HkBreakerVcmTask extends QuoteTask<HkBreakerVcm>{
	
	public HkBreakerVcmTask(IQuoteResponse listener) {
		super(listener);
	}
	
	@Override
	protected void sendRequest() {
		// Only the first code's sub type is sent, together with the joined string of all codes.
		new HKStockInfoRequest().send(CodeInfoStrings.join(codes), this.codes.get(0).getSubType(), this);
		
	}
	
	@Override
	public void onResult(QuoteResult<HkBreakerVcm> body, Response jyResponse) {
		HkBreakerVcmConverter converter = new HkBreakerVcmConverter();
		HkBreakerVcm hkBreakerVcm = (HkBreakerVcm) converter.convert(jyResponse);
		body.setData(hkBreakerVcm);
	}

}
