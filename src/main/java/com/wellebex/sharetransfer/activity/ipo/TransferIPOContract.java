/*
 * Declares the two sides of a view–presenter pair for this screen: the View shows accounts,
 * records, available amounts and entrust results, and the Presenter loads data, queries amounts,
 * sends entrust requests and resolves forward targets.
 */
package com.wellebex.sharetransfer.activity.ipo;

import com.wellebex.common.model.Stock;
import com.wellebex.sharetransfer.TransferRecord;
import com.wellebex.winner.trade.model.Account;

import java.util.List;

public interface TransferIPOContract {

    interface View {
        /**
         * The two sides are wired together through this call.
         */
        void setPresenter(Presenter presenter);
        void refreshIPOList(TransferRecord stock);
        void showAccounts(List<Account> accounts);
        void showIPOList(List<TransferRecord> stocks);
        void showEntrustResultDialog(boolean success, String message);
        void forwardUrl(String type, String url);
        void forward(Stock stock);
        void showEnable(String enable);
    }

    interface Presenter {
        void start();
        void queryEnableAmount(TransferRecord stock, Account account, String bsType);
        void entrust(String businessNo, String holderAccount, String amount, String price, String remark);
        void forward(String type);
    }

}
