package com.wellebex.quote.market.sublist.model;

import android.view.View;

import java.util.HashMap;
import java.util.List;

/**
 * One row view of a QuoteListAdapter: J describes a column, T is the row data.
 */
public interface IListItem<J, T> {
    void initView(List<String> columnKeys, HashMap<String, J> columns);

    void clearValues();

    void setData(T data, int scrollX);

    View getView();

    void skinChanged();
}
