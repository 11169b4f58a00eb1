/*
 * Pairs a view and a presenter for listing today's fund orders and withdrawing one: the view
 * renders lists and dialogs, the presenter loads data and reacts to taps.
 */
package com.wellebex.winner.new_lof.withdraw;

import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleColumns;

import java.util.List;

public interface LofWithdrawContract {
    interface View {
        void setPresenter(Presenter presenter);
        void showTodayEntrustList(TitleColumns title, List<QueryItem> list);
        void showWithdrawConfirmDialog(String stockName, String stockCode, String entrustNo);
        void showWithdrawResultDialog(boolean result, String message);
        void showToast(String message);
    }

    interface Presenter {
        void start();
        void refresh();
        void onListItemClick(int index);
        /**
         * Takes the order number the view got from showWithdrawConfirmDialog, so the view must
         * keep it until confirmation.
         */
        void withdraw(String entrustNo);
    }
}
