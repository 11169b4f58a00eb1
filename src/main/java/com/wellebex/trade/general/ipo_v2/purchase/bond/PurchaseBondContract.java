/*
 * Sets out the two sides of the bond subscription screen. The view renders the list, updates
 * single rows, shows the confirmation and result dialogs and takes its presenter. The presenter
 * loads data through init and sends a batch order through submit.
 */
package com.wellebex.trade.general.ipo_v2.purchase.bond;

import com.wellebex.trade.general.ipo_v2.IPOBean;

import java.util.List;

/**
 * 打新-申购债券
 */

public interface PurchaseBondContract {


    interface View {

        void setPresenter(Presenter presenter);

        void showList(List<IPOBean> items);

        void refreshItem(IPOBean bean);

        /**
         * The items passed here are the ones a confirmed dialog will hand back to
         * Presenter.submit.
         */
        void showEntrustCommonConfig(List<IPOBean> items);

        void showEntrustResultDialog(String msg);
    }

    interface Presenter {

        void init();

        void submit(List<IPOBean> items);
    }
}
