/*
 * Parses a realtime quote reply for one code, fixed at construction, and converts it to a Realtime
 * model through MarketPacketParser. The function id picks the packet subclass. An unknown id, or
 * an updateCode call that returns false, leaves the result data unset, but the base listener still
 * delivers the result.
 */
package com.wellebex.quote.macs;

import com.wellebex.armo.sdk.common.busi.quote.QuoteData2;
import com.wellebex.armo.sdk.common.busi.quote.RealtimeQuote;
import com.wellebex.armo.sdk.common.busi.quote.RealtimeQuoteBasic;
import com.wellebex.armo.sdk.common.busi.quote.RealtimeQuoteSimple;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;

/**
 * 获取股票实时行情数据
 */
public class QuoteRealtimeResponse extends QuoteResponseListener<Realtime> {

	/**
	 * The requested code; it is converted to the SDK CodeInfo type on every parse and passed to
	 * updateCode.
	 */
	private CodeInfo codeInfo;

	public QuoteRealtimeResponse(IQuoteResponse<Realtime> response, CodeInfo codeInfo) {
		super(response);
		this.codeInfo = codeInfo;
	}

	@Override
	public void onQuoteParse(QuoteResult<Realtime> realtimeQuoteResultProvide, INetworkEvent event) {
		QuoteData2 quoteData2 = null;

		switch (event.getFunctionId()) {
			case 0x201:
				quoteData2 = new QuoteData2(event.getMessageBody());
				break;
			case 0x120F:
				quoteData2 = new RealtimeQuote(event.getMessageBody());
				break;
			case 0x020F:
				quoteData2 = new RealtimeQuoteSimple(event.getMessageBody());
				break;
			case 0x0235:
				quoteData2 = new RealtimeQuoteBasic(event.getMessageBody());
				break;
			default:
				break;
		}

		// Ids outside the four cases leave quoteData2 null, so no data is set.
		if(quoteData2 == null)
			return;

		boolean isUpdate = quoteData2.updateCode(new com.wellebex.armo.quote.CodeInfo(
				codeInfo.getCode(), codeInfo.getCodeType()));
		// A false return from updateCode also ends parsing before any conversion, leaving the data
		// empty.
		if(!isUpdate)
			return;

		Realtime realtime = MarketPacketParser.parse(quoteData2);
		realtimeQuoteResultProvide.setData(realtime);
	}
}
