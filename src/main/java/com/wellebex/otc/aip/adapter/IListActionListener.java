package com.wellebex.otc.aip.adapter;

/**
 * Action button of a row in the fixed-investment plan list (RationtimeListAdapter).
 */
public interface IListActionListener {
    /** The action button of the row at this position was pressed. */
    void action1(int position);
}
