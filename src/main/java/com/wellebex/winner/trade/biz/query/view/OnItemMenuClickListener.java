/*
 * Callbacks from TitleListViewAdapter: onItem for a tap on a row without menu items, and
 * onItemMenu for a menu button with its row and menu indexes.
 */
package com.wellebex.winner.trade.biz.query.view;

/**
 *@ClassName: OnItemMenuClickListener 
 */
public interface OnItemMenuClickListener {
    public void onItem(int position);

    public void onItemMenu(TitleListViewAdapter parent, MenuItem2 item,
            int position, int menuPosition);
}
