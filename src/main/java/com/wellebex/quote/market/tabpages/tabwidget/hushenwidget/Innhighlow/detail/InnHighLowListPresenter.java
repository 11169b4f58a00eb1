/*
 * Configures StockListPresenter for the new-high or new-low list. It supplies fixed column ids, a
 * latest-price and a change column, and a third column whose title depends on the focus type.
 * initService reads the rank model and the fetched stocks from the bundle and builds the list
 * service from an InnHighLowListModel.
 */
package com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.Innhighlow.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.market.sublist.model.SubListRowBuilder;
import com.wellebex.quote.market.sublist.presenter.StockListPresenter;
import com.wellebex.quote.market.sublist.service.MarketListServiceFactory;
import com.wellebex.quote.market.sublist.view.MarketList;
import com.wellebex.quote.market.tabpages.model.RankListModel;
import com.wellebex.winner.center.dialog.utils.GsonHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InnHighLowListPresenter extends StockListPresenter
{
	/**
	 * Null until initService runs. Until then initColumns adds no third column and
	 * getSectionTitles falls back to the new-low titles.
	 */
	private RankListModel rankModel;

	public InnHighLowListPresenter(@NonNull MarketList mainView, @NonNull Bundle stateBundle,
			@NonNull SubListRowBuilder builder) {
		super(mainView, stateBundle, builder);
	}

	@Override
	protected int[] getColumnIds() {
		return new int[] {1, 49, 2, 72};
	}

	@Override
	protected void initColumns() {

		// The second value of each price column pair depends on whether QuoteManager reports the
		// SH cloud: -1 when it does, fixed ids otherwise.
		if(QuoteManager.isSHCloudExisted()){
			this.putPair("最新价", new Pair<Byte, Integer>((byte) 2, -1));
			this.putPair("涨跌幅", new Pair<Byte, Integer>((byte) 4, -1));
		}else{
			this.putPair("最新价", new Pair<Byte, Integer>((byte) 2, 10049));
			this.putPair("涨跌幅", new Pair<Byte, Integer>((byte) 4, 10057));
		}
		if(rankModel != null){
			if("1".equals(rankModel.getWatchingFocusType())){
				this.putPair("创新高", new Pair<Byte, Integer>((byte) 90, -1));
			} else {
				this.putPair("创新低", new Pair<Byte, Integer>((byte) 91, -1));
			}
		}
	}

	@Override
	public List<String> getSectionTitles() {
		// Only focus type "1" gives the new-high titles; any other type, or a null model, gives
		// the new-low ones.
		if(rankModel != null && "1".equals(rankModel.getWatchingFocusType())){
			return Arrays.asList("最新价", "涨跌幅", "创新高");
		}
		return Arrays.asList("最新价", "涨跌幅", "创新低");
	}

	@Override
	protected void initService(Bundle bundle, int sequenceId, ArrayList<CodeInfo> requestStocks) {
		// Missing bundle keys fall back to defaults: market name "默认标题", marker -1 and request
		// type 0.
		rankModel = (RankListModel) bundle.getSerializable("inn_high_low");
		listService = MarketListServiceFactory.create(
				new InnHighLowListModel(
						bundle.getString("market_name", "默认标题"),
						(QuoteMarket) bundle.getSerializable("market_type"),
						bundle.getLong("marker", -1),
						GsonHelper.getInstance().fromJsonList(bundle.getString("markets"), QuoteMarket.class),
						bundle.getInt("request_type", 0),
						(CodeInfo) bundle.getSerializable("code_Info"),
						sequenceId,
						requestStocks,
						getColumnIds(),
						(RankListModel) bundle.getSerializable("inn_high_low"),
						(ArrayList) bundle.getSerializable("other_stocks")
				));
	}

	@Override
	protected String getDefaultKey() {
		return "";
	}
}
