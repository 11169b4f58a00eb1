/*
 * View contract that the presenter drives: it pushes toasts, available amounts, search results,
 * stock info, holdings tables, account lists and order outcomes into the screen. The type
 * parameter ties each view to its presenter type, which arrives through setPresenter.
 */
package com.wellebex.winner.new_lof.base;

import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleColumns;
import com.wellebex.winner.trade.model.AccountItem;
import com.wellebex.winner.trade.model.SecurityItem;

import java.util.List;

public interface LofBaseView<T extends LofBasePresenter> {
    void showToast(String string);
    void showEnable(String enableAmount);
    void showEntrustResultDialog(boolean success, String msg);
    void showCodeQueryResult(List<SecurityItem> resultList);
    void showStockInfo(SecurityItem securityItem);
    void showHoldList(TitleColumns titleColumns, List<QueryItem> queryItemList);
    void initAccountView(List<AccountItem> accountList);
    /**
     * The index is the account's position in the list passed to initAccountView.
     */
    void showSelectedAccount(int index, final AccountItem accountItem);
    void setPresenter(T presenter);
    void refresh();

    /**
     * Lets the presenter check that the screen is still alive before pushing results to it.
     */
    boolean isAlive();
}
