/*
 * Presents a list whose rows either open a stock detail screen or, in pick mode, pass the tapped
 * stock to another page. Pick mode is read once from the constructor Bundle and then steers
 * onItemClick. The columns and section titles grow from three to six when
 * QuoteManager.isMacsExisted() is true.
 */
package com.wellebex.quote.market.sublist.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;

import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.market.sublist.model.MarketRouter;
import com.wellebex.quote.market.sublist.model.SubListRow;
import com.wellebex.quote.market.sublist.model.SubListRowBuilder;
import com.wellebex.quote.market.sublist.view.MarketList;

import java.util.Arrays;
import java.util.List;

public class PickMarketListPresenter extends BaseMarketListPresenter {

	/**
	 * Set only in the constructor, true when an int in the incoming Bundle equals 2.
	 */
	private boolean pickMode;

	public PickMarketListPresenter(MarketList list, Bundle bundle, SubListRowBuilder rowBuilder) {
		super(list, bundle, rowBuilder);
		this.pickMode = bundle.getInt("") == 2;
		// In pick mode one more pair, byte 35 with -1, is registered after the base constructor
		// has run.
		if (this.pickMode) {
			putPair("", new Pair<Byte, Integer>((byte) 35, -1));
		}
	}

	@Override
	protected void initColumns() {
		// Both branches register the same first three pairs; only this branch adds bytes 38, 48
		// and 39, matching the six section titles.
		if (QuoteManager.isMacsExisted()) {
			putPair("", new Pair<Byte, Integer>((byte) 35, 10057));
			putPair("", new Pair<Byte, Integer>((byte) 77, -1));
			putPair("", new Pair<Byte, Integer>((byte) 42, -1));
			putPair("", new Pair<Byte, Integer>((byte) 38, -1));
			putPair("", new Pair<Byte, Integer>((byte) 48, -1));
			putPair("", new Pair<Byte, Integer>((byte) 39, -1));
		} else {
			putPair("", new Pair<Byte, Integer>((byte) 35, 10057));
			putPair("", new Pair<Byte, Integer>((byte) 77, -1));
			putPair("", new Pair<Byte, Integer>((byte) 42, -1));
		}
	}

	@Override
	protected int[] getColumnIds() {
		return new int[]{};
	}

	/**
	 * The default pair is byte 36 with -1.
	 */
	@Override
	protected Pair<Byte, Integer> createDefaultPair() {
		return new Pair<Byte, Integer>((byte) 36, -1);
	}

	@Override
	public List<String> getSectionTitles() {
		if (QuoteManager.isMacsExisted()) {
			return Arrays.asList("", "", "", "", "", "");
		} else {
			return Arrays.asList("", "", "");
		}
	}

	@Override
	public void onItemClick(SubListRow row, int index, SubListRow[] flatRows) {
		if (row == null || row.getCodeInfo() == null) {
			return;
		} else {
			MarketList list = getList();
			if (list == null) {
				return;
			}
			if (this.pickMode) {
				Stock stock = new Stock(row.getCodeInfo());
				stock.setStockName(row.getBlockName());
				Intent data = new Intent();
				data.putExtra("", stock);
				ActivityNavigator.startPageWithIntent(list.getContext(), "", data);
			} else {
				MarketRouter.openStockDetail(row.getCodeInfo(), row.getBlockName());
			}
		}
	}

	@Override
	protected String getDefaultKey() {
		return "";
	}

	@Override
	public String getFixedTitleName() {
		return "";
	}

}
