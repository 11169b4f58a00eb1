/*
 * Configures the shared market-list presenter for a sorted list. It registers thirteen column
 * pairs, each a byte with a sequence id, and thirteen matching section titles. It also supplies a
 * default pair of (1, -1) and a default key, leaving other behaviour to BaseMarketListPresenter.
 */
package com.wellebex.quote.market.sublist.presenter;

import android.os.Bundle;
import android.support.v4.util.Pair;

import com.wellebex.quote.market.sublist.model.SubListRowBuilder;
import com.wellebex.quote.market.sublist.view.MarketList;

import java.util.Arrays;
import java.util.List;

public class SortedListPresenter extends BaseMarketListPresenter {

	public SortedListPresenter(MarketList list, Bundle bundle, SubListRowBuilder rowBuilder) {
		super(list, bundle, rowBuilder);
	}

	@Override
	protected int[] getColumnIds() {
		return new int[]{};
	}

	@Override
	public List<String> getSectionTitles() {
		return Arrays.asList("", "", "", "", "", "", "", "", "", "", "", "", "");
	}

	/**
	 * The bytes run 2 to 7, then 22, 23, 10, 12, 13, 15 and 16. Only 13, 15 and 16 carry -1
	 * instead of a sequence id.
	 */
	@Override
	protected void initColumns() {
		putPair("", new Pair<Byte, Integer>((byte) 2, 10049));
		putPair("", new Pair<Byte, Integer>((byte) 3, 10050));
		putPair("", new Pair<Byte, Integer>((byte) 4, 10057));
		putPair("", new Pair<Byte, Integer>((byte) 5, 10059));
		putPair("", new Pair<Byte, Integer>((byte) 6, 10051));
		putPair("", new Pair<Byte, Integer>((byte) 7, 10067));
		putPair("", new Pair<Byte, Integer>((byte) 22, 10053));
		putPair("", new Pair<Byte, Integer>((byte) 23, 10054));
		putPair("", new Pair<Byte, Integer>((byte) 10, 10070));
		putPair("", new Pair<Byte, Integer>((byte) 12, 10122));
		putPair("", new Pair<Byte, Integer>((byte) 13, -1));
		putPair("", new Pair<Byte, Integer>((byte) 15, -1));
		putPair("", new Pair<Byte, Integer>((byte) 16, -1));
	}

	@Override
	protected Pair<Byte, Integer> getDefaultPair() {
		return new Pair<Byte, Integer>((byte) 1, -1);
	}

	@Override
	protected String getDefaultKey() {
		return "";
	}

}
