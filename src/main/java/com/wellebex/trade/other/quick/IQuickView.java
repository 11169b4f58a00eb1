/*
 * Callbacks the actions use to drive the screen: list rows, empty and error states, the batch
 * result and the submit button's label. HsQuickActivity implements them.
 */
package com.wellebex.trade.other.quick;

import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleColumns;

import java.util.List;

public interface IQuickView {
    void showErrorInfo(String msg);

    void showNoData(TitleColumns titleColumns);

    void showData(final List<QueryItem> items, TitleColumns columnIndexBusiness, int functionId);

    void showEntrustResult(final boolean success, String msg);

    void clearListData();

    void changeSubmitText(String text);
}
