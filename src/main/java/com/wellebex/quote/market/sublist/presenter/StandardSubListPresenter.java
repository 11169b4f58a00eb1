/*
 * Column setup for the standard sub-list: sixteen columns with their row types and sort ids,
 * sixteen header titles and a default pair with no sort id. Every hook runs inside the base
 * constructor, so none relies on state set by this class's constructor.
 */
package com.wellebex.quote.market.sublist.presenter;

import android.os.Bundle;
import android.support.v4.util.Pair;

import com.wellebex.quote.market.sublist.model.SubListRowBuilder;
import com.wellebex.quote.market.sublist.view.MarketList;

import java.util.Arrays;
import java.util.List;

public class StandardSubListPresenter extends BaseMarketListPresenter {

    public StandardSubListPresenter(MarketList view, Bundle paramBundle,
                                    SubListRowBuilder model) {
        super(view, paramBundle, model);
    }

    @Override
    protected int[] getColumnIds() {
        // Empty literal passed on to the service request, built during the base constructor.
        return new int[]{};
    }

    @Override
    public List<String> getSectionTitles() {
        return Arrays.asList("", "", "", "",
                "", "", "", "", "",
                "", "", "", "", "",
                "", "");
    }

    @Override
    protected void initColumns() {
        // Each pair is row type, then sort id; a -1 id (types 88, 89, 15 and 16) marks a column
        // that no bundle sort id can match.
        putPair("", new Pair<>((byte) 2, 10049));
        putPair("", new Pair<>((byte) 3, 10050));
        putPair("", new Pair<>((byte) 4, 10057));
        putPair("", new Pair<>((byte) 11, 10078));
        putPair("", new Pair<>((byte) 5, 10059));
        putPair("", new Pair<>((byte) 6, 10051));
        putPair("", new Pair<>((byte) 7, 10067));
        putPair("", new Pair<>((byte) 88, -1));
        putPair("", new Pair<>((byte) 89, -1));
        putPair("", new Pair<>((byte) 22, 10053));
        putPair("", new Pair<>((byte) 23, 10054));
        putPair("", new Pair<>((byte) 10, 10070));
        putPair("", new Pair<>((byte) 12, 10122));
        putPair("", new Pair<>((byte) 13, 10060));
        putPair("", new Pair<>((byte) 15, -1));
        putPair("", new Pair<>((byte) 16, -1));

    }

    @Override
    protected Pair<Byte, Integer> getDefaultPair() {
        // Row type 1 with no sort id, put into the map by the base constructor ahead of these
        // columns.
        return new Pair<>((byte) 1, -1);
    }

    @Override
    protected String getDefaultKey() {
        return "";
    }
}
