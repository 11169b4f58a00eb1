/*
 * Joins the purchase page's view and presenter. The view receives its presenter through
 * setPresenter, and the presenter's init and submit drive the page. The view methods take the
 * three quota amounts, the two share lists, refreshes of single items and the entrust outcome
 * message.
 */
package com.wellebex.trade.general.ipo_v2.purchase.stock;

import com.wellebex.trade.general.ipo_v2.IPOBean;

import java.util.List;

/**
 * 打新-申购股票 (Shanghai, Shenzhen and STAR-market quotas, today's shares, batch subscription)
 */
public interface PurchaseStockContract {

    interface View {

        void setPresenter(Presenter presenter);

        void showHuRation(long amount);

        void showShenRation(long amount);

        void showKcbRation(long amount);

        void showStockList(List<IPOBean> stockList);

        void showStockKcbList(List<IPOBean> kcbList);

        void refreshStockItem(IPOBean stockBean);

        void refreshKcbItem(IPOBean kcbBean);

        void showEntrustCommonConfig(List<IPOBean> stocks);

        void showEntrustResultDialog(String message);
    }

    interface Presenter {

        void init();

        void submit(List<IPOBean> data);
    }
}
