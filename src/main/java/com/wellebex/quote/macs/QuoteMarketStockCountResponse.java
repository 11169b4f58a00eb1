/*
 * Reports only how many items a market or sector reply holds. It picks the packet parser by the
 * event's function id and stores that packet's data size as the Integer result.
 */
package com.wellebex.quote.macs;

import com.wellebex.armo.sdk.common.busi.quote.DdxQueryBase;
import com.wellebex.armo.sdk.common.busi.quote.MarketCountPacket;
import com.wellebex.armo.sdk.common.busi.quote.MarketSummaryPacket;
import com.wellebex.armo.sdk.common.busi.quote.SortQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;

/**
 * 获取各个市场、板块股票的总个数
 */
public class QuoteMarketStockCountResponse extends QuoteResponseListener<Integer> {

	public QuoteMarketStockCountResponse(IQuoteResponse<Integer> response) {
		super(response);
	}

	@Override
	public void onQuoteParse(QuoteResult<Integer> stockRankQuoteResultProvide, INetworkEvent event) {
		DdxQueryBase ddxQueryBase = null;
		// Id 5020 is read as a sort query and answered at once, so it skips the shared data-size
		// step at the end.
		if (event.getFunctionId() == 5020){
			stockRankQuoteResultProvide.setData(new SortQuery(event.getMessageBody()).getDataSize());
			return;
		} else if (event.getFunctionId() == 5016) {
			ddxQueryBase = new MarketCountPacket(event.getMessageBody());
		} else if (event.getFunctionId() == 5015) {
			ddxQueryBase = new MarketSummaryPacket(event.getMessageBody());
		} else if (event.getFunctionId() == 5021){
			// For 5021 the generic packet is built with that id and the extra value 0X40 passed
			// in; any id not listed falls back to the one-argument constructor.
			ddxQueryBase =  new DdxQueryBase(event.getMessageBody(), 5021, 0X40);
		}else{
			ddxQueryBase = new DdxQueryBase(event.getMessageBody());
		}
		stockRankQuoteResultProvide.setData(ddxQueryBase.getDataSize());
	}
}
