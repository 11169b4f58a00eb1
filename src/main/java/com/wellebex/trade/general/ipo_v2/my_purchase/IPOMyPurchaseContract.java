/*
 * Declares the my-purchase screen contract. The presenter has a single init entry, and the view
 * exposes its Context and displays balances, the give-up count, and the lucky-number list and its
 * view.
 */
package com.wellebex.trade.general.ipo_v2.my_purchase;

import android.content.Context;

import java.util.List;

public interface IPOMyPurchaseContract {
    interface IPOMyPurchasePresenter {

        void init();

    }

    interface IPOMyPurchaseView {
        void setPresenter(IPOMyPurchasePresenter presenter);

        Context getViewContext();

        /**
         * Amounts are passed as strings, so the view shows them as given.
         */
        void showEnableBalance(String balance);

        void showFreezeBalance(String freezeFund);

        void showRequireBalance(String maxPurchaseAmount);

        /**
         * 放弃的个数
         */
        void showGiveUpNum(int giveUpNum);

        /**
         * 显示配号列表
         */
        void showLuckyList(List<PurchaseItem> luckyList);

        /**
         * 展示配号视图
         */
        void showLuckyView(int visible);

        /**
         * 显示中签金额
         */
        void showLuckyBalance(String balance);

    }

}
