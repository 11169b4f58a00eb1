/*
 * Defines the two sides of the IPO home screen: the presenter loads configured menus and issue
 * counts, and the view only renders what the presenter hands it.
 */
package com.wellebex.trade.general.ipo_v2.home;

import com.wellebex.common.config.TradeSysConfig;

import java.util.List;

public interface IPOHomeContract {
    interface IPOHomePresenter {

        void init(int tradeType);

        boolean isSupportBond();

        void request();

    }

    interface IPOHomeView {
        public void setPresenter(IPOHomePresenter presenter);

        void showPurchaseMenu(List<TradeSysConfig.TradeSysConfigItem> trades);

        void showMenus(List<TradeSysConfig.TradeSysConfigItem> menus);

        void showStockNewNum(int num);

        void showBondNewNum(int num);
    }
}
