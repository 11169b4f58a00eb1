/*
 * Declares the two sides of the redemption screen. The View renders codes, balances, product info,
 * the trade list and dialogs. The Presenter receives code input, balance queries, list clicks and
 * submissions. Confirming submission is two-step: the view shows the confirmation dialog, and on
 * acceptance it calls sendEntrustPacket.
 */
package com.wellebex.otc.new_otc.security.redeem;

import android.app.Activity;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.otc.new_otc.OTCBasePresenter;
import com.wellebex.otc.new_otc.OTCBaseView;

import java.util.List;

public interface SecurityRedeemContract {

    interface View extends OTCBaseView<Presenter> {
        Activity getActivityContext();

        void setCode(String s);

        void showEnable(String s);

        void showProductInfo(String s, String s1, String s2, String s3);

        void setListVisibility(int visibility);

        int getListVisibility();

        void refreshList(List<String> mListTitle, ColumnIndexBusiness business, List<Integer> mListView);

        void setPresenter(Presenter presenter);

        /**
         * The view shows these three values for confirmation, and its accept action calls
         * sendEntrustPacket.
         */
        void showEntrustConfirmDialog(String code, String name, String balance);

    }

    interface Presenter extends OTCBasePresenter {

        /**
         * The view calls this whenever the code text changes, before it clears its own fields.
         */
        void resetCode();

        void queryCode(String s);

        void queryEnable(String s);

        void submit(String s);

        void init(String fundCode);

        void listItemClick(int position);

        void sendEntrustPacket();

    }

}
