/*
 * Builds a list of MarketDetailStockInfo from a sort or market reply, choosing the parser by the
 * event's function id. Id 5020 is unpacked here item by item into a stock paired with a second
 * stock. Every other id is parsed into a packet and converted by MarketPacketParser. Both branches
 * set the list as the result data.
 */
package com.wellebex.quote.macs;

import com.wellebex.armo.sdk.common.busi.quote.DdxQueryBase;
import com.wellebex.armo.sdk.common.busi.quote.MarketCountPacket;
import com.wellebex.armo.sdk.common.busi.quote.MarketSummaryPacket;
import com.wellebex.armo.sdk.common.busi.quote.SortQuery;
import com.wellebex.armo.sdk.common.busi.quote.fields.SortItem;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.MarketDetailStockInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序
 */
public class QuoteSortResponse extends QuoteResponseListener<List<MarketDetailStockInfo>> {

	public QuoteSortResponse(IQuoteResponse<List<MarketDetailStockInfo>> response) {
		super(response);
	}

	@Override
	public void onQuoteParse(QuoteResult<List<MarketDetailStockInfo>> stockRankQuoteResultProvide,
			INetworkEvent event) {
		DdxQueryBase ddxQueryBase = null;
		List<MarketDetailStockInfo> marketDetailStockInfoList = new ArrayList<MarketDetailStockInfo>();
		// Each 5020 item carries two codes, read through the ...A and ...H getters; the A fields
		// become the listed stock and the H fields become the stock attached to it.
		if (event.getFunctionId() == 5020){
			SortQuery sortQuery = new SortQuery(event.getMessageBody());
			int nCount = sortQuery.getDataSize();
			MarketDetailStockInfo marketDetailStockInfo;
			for (int i = 0; i < nCount; i++) {
				SortItem item = sortQuery.getItem(i);
				marketDetailStockInfo = new MarketDetailStockInfo(CodeInfoConvertor.convert(item.getCodeInfoA()));
				marketDetailStockInfo.setStockName(item.getCodeNameA().trim());
				// Prices arrive as raw numbers, are turned into strings and are divided by the
				// price unit of the info object just built from the converted code; a raw 1234
				// with a unit of 100 gives 12.34. This is why the object is created before any
				// price is set.
				marketDetailStockInfo.setNewPrice(CommonUtils.parseFloatDivide(item.getNewPriceA() + "",
						marketDetailStockInfo.getPriceUnit()));
				marketDetailStockInfo.setPrevClosePrice(CommonUtils.parseFloatDivide(item.getPreClosePriceA() + "",
						marketDetailStockInfo.getPriceUnit()));
				marketDetailStockInfo.setPremiumRateAH(item.getPremiumRate()); // AH溢价

				MarketDetailStockInfo otherStockInfo = new MarketDetailStockInfo(CodeInfoConvertor.convert(item.getCodeInfoH()));
				otherStockInfo.setStockName(item.getCodeNameH().trim());
				// 计算实时价格
				otherStockInfo.setNewPrice(CommonUtils.parseFloatDivide(item.getNewPriceH() + "",
						otherStockInfo.getPriceUnit()));
				otherStockInfo.setPrevClosePrice(CommonUtils.parseFloatDivide(item.getPreClosePriceH() + "",
						otherStockInfo.getPriceUnit()));
				// Both sides get the same premium rate from the item.
				otherStockInfo.setPremiumRateAH(item.getPremiumRate());
				marketDetailStockInfo.setOtherStockInfo(otherStockInfo);
				marketDetailStockInfoList.add(marketDetailStockInfo);
			}

			stockRankQuoteResultProvide.setData(marketDetailStockInfoList);
		} else {
			// Packet choice for 5016, 5015, 5021 and the fallback matches the stock-count
			// listener; the parser's list then replaces the empty one created above.
			if (event.getFunctionId() == 5016) {
				ddxQueryBase = new MarketCountPacket(event.getMessageBody());
			} else if (event.getFunctionId() == 5015) {
				ddxQueryBase = new MarketSummaryPacket(event.getMessageBody());
			} else if (event.getFunctionId() == 5021){
				ddxQueryBase =  new DdxQueryBase(event.getMessageBody(), 5021, 0X40);
			}else{
				ddxQueryBase = new DdxQueryBase(event.getMessageBody());
			}
			marketDetailStockInfoList = MarketPacketParser.parse(ddxQueryBase);
			stockRankQuoteResultProvide.setData(marketDetailStockInfoList);
		}
	}
}
