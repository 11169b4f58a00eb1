/*
 * Callback used by the trade list to report a menu button click with its row and button index, and
 * a plain row click.
 */
package com.wellebex.winner.trade.biz.query.recycler;

import com.wellebex.winner.trade.biz.query.view.MenuItem2;

public interface OnItemMenuClickListener {
    void onItemMenu(TradeRecyclerViewAdapter adapter, MenuItem2 menuItem, int index, int position);
    void onItem(int index);
}
