/*
 * Turns a stock search reply into a list of Stock objects, one for each row read, each built from
 * that row's code, type and name. The list is always set as the result, and it is empty when no
 * row is read.
 */
package com.wellebex.quote.macs;

import com.wellebex.armo.sdk.common.busi.macs.StockInfoPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>根据拼音、股票名字、代码搜索股票</p>
 */
public class StockSearchResponse extends QuoteResponseListener<List<Stock>> {

	public StockSearchResponse(IQuoteResponse<List<Stock>> response) {
		super(response);
	}

	@Override
	public void onQuoteParse(QuoteResult<List<Stock>> stockRankQuoteResultProvide, INetworkEvent event) {
		StockInfoPacket stockInfoPacket = new StockInfoPacket(event.getMessageBody());
		List<Stock> stockSearchInfoList = new ArrayList<Stock>();
		// Rows are read unless the reply holds one row with an empty stock name;
		// in that case an empty list is delivered.
		if(stockInfoPacket.getRowCount() != 1 || !"".equals(stockInfoPacket.getStockName())) {
			// Rows are read by moveNext until it returns false; the stock type is cast to int to
			// build the CodeInfo.
			Stock stockSearchInfo;
			CodeInfo codeInfo;
			while (stockInfoPacket.moveNext()) {
				codeInfo = new CodeInfo(stockInfoPacket.getStockCode(), (int) stockInfoPacket.getStockType());
				stockSearchInfo = new Stock(codeInfo);
				stockSearchInfo.setStockName(stockInfoPacket.getStockName());
				stockSearchInfoList.add(stockSearchInfo);
			}
		}
		stockRankQuoteResultProvide.setData(stockSearchInfoList);
	}
}
