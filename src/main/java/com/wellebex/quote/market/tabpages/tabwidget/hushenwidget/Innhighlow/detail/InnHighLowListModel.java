/*
 * Extends the MarketListRequest parameters with the rank model and the stocks already fetched by
 * InnHighLowDetailPresenter. A list service built from it can then read those stocks through
 * getStocks alongside the requested codes.
 */
package com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.Innhighlow.detail;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.market.sublist.model.MarketListRequest;
import com.wellebex.quote.market.tabpages.model.RankListModel;

import java.util.ArrayList;
import java.util.List;

public class InnHighLowListModel extends MarketListRequest
{
	private RankListModel rankModel;
	private ArrayList<MarketDetailStockInfo> stocks;

	public InnHighLowListModel(String title, QuoteMarket marketType, long marker, List<QuoteMarket> markets,
			Integer requestType, CodeInfo codeInfo, Integer sequenceId, ArrayList<CodeInfo> requestStocks,
			int[] fieldIds, RankListModel rankModel, ArrayList<MarketDetailStockInfo> otherStocks) {

		super(title, marketType, marker, markets, requestType, codeInfo,
				sequenceId, requestStocks, fieldIds);
		this.rankModel = rankModel;
		// Stored by reference, so later changes to the caller's list show through getStocks.
		this.stocks = otherStocks;
	}

	public ArrayList<MarketDetailStockInfo> getStocks() {
		return stocks;
	}
}
