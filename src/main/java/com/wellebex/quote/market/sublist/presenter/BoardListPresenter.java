/*
 * Configures the shared market-list presenter for a board list. It registers ten column pairs,
 * each a byte with a sequence id, and ten section titles to match. It also supplies a default pair
 * of (1, -1) and a null default key, leaving everything else to BaseMarketListPresenter.
 */
package com.wellebex.quote.market.sublist.presenter;

import android.os.Bundle;
import android.support.v4.util.Pair;

import com.wellebex.quote.market.sublist.model.SubListRowBuilder;
import com.wellebex.quote.market.sublist.view.MarketList;

import java.util.Arrays;
import java.util.List;

public class BoardListPresenter extends BaseMarketListPresenter {

	public BoardListPresenter(MarketList list, Bundle bundle, SubListRowBuilder rowBuilder) {
		super(list, bundle, rowBuilder);
	}

	@Override
	protected int[] getColumnIds() {
		return new int[]{};
	}

	@Override
	protected Pair<Byte, Integer> getDefaultPair() {
		return new Pair<Byte, Integer>((byte) 1, -1);
	}

	@Override
	public List<String> getSectionTitles() {
		return Arrays.asList("", "", "", "", "", "", "", "", "", "");
	}

	/**
	 * Byte 17 is the only column registered with -1 instead of a sequence id.
	 */
	@Override
	protected void initColumns() {
		putPair("", new Pair<Byte, Integer>((byte) 2, 10170));
		putPair("", new Pair<Byte, Integer>((byte) 3, 10177));
		putPair("", new Pair<Byte, Integer>((byte) 4, 10178));
		putPair("", new Pair<Byte, Integer>((byte) 17, -1));
		putPair("", new Pair<Byte, Integer>((byte) 18, 10051));
		putPair("", new Pair<Byte, Integer>((byte) 19, 10172));
		putPair("", new Pair<Byte, Integer>((byte) 21, 10154));
		putPair("", new Pair<Byte, Integer>((byte) 22, 10156));
		putPair("", new Pair<Byte, Integer>((byte) 23, 10157));
		putPair("", new Pair<Byte, Integer>((byte) 24, 10180));
	}

	/**
	 * Returns null rather than a string key, unlike the sorted and pick presenters.
	 */
	@Override
	protected String getDefaultKey() {
		return null;
	}

}
