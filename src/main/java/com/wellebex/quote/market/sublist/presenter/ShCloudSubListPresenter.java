/*
 * Column setup for a list whose sortable columns depend on QuoteManager.isSHCloudExisted(). Both
 * branches register the same ten row types in the same order, but only the false branch attaches
 * sort ids to some of them. Every hook here runs inside the base constructor.
 */
package com.wellebex.quote.market.sublist.presenter;

import android.os.Bundle;
import android.support.v4.util.Pair;

import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.market.sublist.model.SubListRowBuilder;
import com.wellebex.quote.market.sublist.view.MarketList;

import java.util.Arrays;
import java.util.List;

public class ShCloudSubListPresenter extends BaseMarketListPresenter {

    public ShCloudSubListPresenter(MarketList view, Bundle paramBundle,
                                   SubListRowBuilder model) {
        super(view, paramBundle, model);
    }

    @Override
    protected int[] getColumnIds() {
        // An empty literal passed on to the service request; it needs no field of this class,
        // which matters because the base constructor calls it before this constructor's body runs.
        return new int[]{};
    }

    @Override
    protected void initColumns() {

        // When true, every column gets -1, which no bundle sort id can match, so no column is
        // highlighted from the bundle.
        if (QuoteManager.isSHCloudExisted()) {
            putPair("", new Pair<>((byte) 2, -1));
            putPair("", new Pair<>((byte) 3, -1));
            putPair("", new Pair<>((byte) 4, -1));
            putPair("", new Pair<>((byte) 5, -1));
            putPair("", new Pair<>((byte) 6, -1));
            putPair("", new Pair<>((byte) 7, -1));
            putPair("", new Pair<>((byte) 22, -1));
            putPair("", new Pair<>((byte) 23, -1));
            putPair("", new Pair<>((byte) 10, -1));
            putPair("", new Pair<>((byte) 13, -1));
        } else {
            putPair("", new Pair<>((byte) 2, 10049));
            putPair("", new Pair<>((byte) 3, 10050));
            putPair("", new Pair<>((byte) 4, 10057));
            putPair("", new Pair<>((byte) 5, -1));
            putPair("", new Pair<>((byte) 6, 10051));
            putPair("", new Pair<>((byte) 7, 10067));
            putPair("", new Pair<>((byte) 22, -1));
            putPair("", new Pair<>((byte) 23, -1));
            putPair("", new Pair<>((byte) 10, -1));
            putPair("", new Pair<>((byte) 13, -1));
        }

    }

    @Override
    protected Pair<Byte, Integer> getDefaultPair() {
        // Row type 1 with no sort id; the base constructor puts it into the column map before
        // initColumns runs.
        return new Pair<>((byte) 1, -1);
    }

    @Override
    public List<String> getSectionTitles() {
        // Ten titles, equal in count to the ten columns registered above.
        return Arrays.asList("", "", "", "",
                "", "", "", "", "", "");
    }

    @Override
    protected String getDefaultKey() {
        return "";
    }
}
