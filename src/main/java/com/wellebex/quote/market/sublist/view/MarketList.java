/*
 * Defines the screen-side calls a presenter makes: lifecycle and refresh callbacks, column and
 * header setup keyed by column strings with per-key extra info pairs, and row updates either by
 * whole page or by range.
 */
package com.wellebex.quote.market.sublist.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.Pair;

import com.wellebex.quote.market.sublist.model.SubListRow;

import java.util.HashMap;
import java.util.List;

/**
 * The market detail list screen as its presenters see it (MarketDetailListView).
 */
public interface MarketList {
    Context getContext();

    void init(Bundle arguments);

    void onResume();

    void onPause();

    void refresh();

    void skinChanged();

    void refreshComplete();

    void moveToTopImmediately();

    void initList(Integer columns, List<String> dragCols, HashMap<String, Pair<Byte, Integer>> extraInfo);

    void showHeader(List<String> keys, HashMap<String, Pair<Byte, Integer>> extraInfo, Integer order, Integer sort);

    void showItems(List<SubListRow> items, int page, int pages, Boolean scrollToTop);

    /**
     * Carries count rows starting at position start, a partial update rather than the whole page
     * that showItems takes.
     */
    void updateItems(List<SubListRow> items, int start, int count);

    void showError(String msg);
}
