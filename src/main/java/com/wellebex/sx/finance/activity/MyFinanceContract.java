/*
 * Pairs the view and the presenter of the "my finance" holdings screen. The view receives its
 * presenter through setPresenter. The presenter queries, sorts and opens records and pushes
 * results to the view through its show methods. The three list methods each take records of one
 * kind (securities, bank or fund) together with a refresh flag.
 */
package com.wellebex.sx.finance.activity;

import android.app.Activity;
import android.content.Context;

import com.wellebex.sx.finance.model.FinanceRecord;

import java.util.List;

/**
 * Contract between the "my finance" holdings view and its presenter.
 */
public interface MyFinanceContract {

    interface View {
        void setPresenter(Presenter presenter);

        Activity getActivityContext();

        boolean isActive();

        void showValueSum(double value);

        void showTradeSum(int count);

        void showSecurityList(List<FinanceRecord> list, boolean refresh);

        void showBankList(List<FinanceRecord> list, boolean refresh);

        void showFundList(List<FinanceRecord> list, boolean refresh);

        void showResultDialog(boolean success, String message);

        void showToast(String message);
    }

    interface Presenter {
        void init();

        void changeTab(int index, boolean force);

        void queryFinanceSecu();

        void queryFinanceBank();

        void sortList(int position, boolean isAsc);

        void forwardFinanceTradeActivity(Context context);

        void onItemClick(int position, String id, String type);
    }
}
