/*
 * Pairs the bank product subscription screen with its presenter: the view only displays amounts,
 * product details and dialogs, while the presenter runs the queries and sends the order. View is
 * an OTCBaseView of this Presenter, so setPresenter accepts only this presenter type.
 */
package com.wellebex.otc.new_otc.bank.subscribe;

import android.app.Activity;
import android.content.DialogInterface;

import com.wellebex.otc.new_otc.OTCBasePresenter;
import com.wellebex.otc.new_otc.OTCBaseView;

/**
 * Contract between the bank product subscribe view and its presenter.
 */
public interface BankSubscribeContract {

    interface View extends OTCBaseView<Presenter> {
        Activity getActivityContext();

        void setCode(String code);

        void showEnable(String enableAmount);

        void showProductInfo(String name, String code, String amount, String increase, String dueDate, String incomeRate);

        void showEntrustConfirmDialog(String code, String name, String amount);

        void showDialog(String title, String message, String positive, String negative,
                        DialogInterface.OnClickListener pos, DialogInterface.OnClickListener neg);
    }

    interface Presenter extends OTCBasePresenter {
        /**
         * Overloads the inherited no-argument init with the product code to start from.
         */
        void init(String code);

        void queryCode(String code);

        void queryEnable();

        void submit(String money);

        void sendEntrustPacket();

        void forwardBankTransfer();
    }
}
