/*
 * Pairs the one-key screen's presenter and view: presenters register through setPresenter, run
 * asynchronous queries on request and report back through the View methods.
 */
package com.wellebex.sharetransfer.activity.ipo.onekey;

import com.wellebex.common.model.Stock;
import com.wellebex.sharetransfer.activity.TransferItem;

import java.util.List;

public interface TransferOneKeyContract {

    interface Presenter {
        void start();

        void requestIPOList();

        void submit(List<TransferItem> list);

        /**
         * 跳转行情页
         *
         * @param code
         */
        void forward(String code);

        /**
         * 查询可申
         *
         * @param price
         * @param amount
         */
        void queryEnableAmount(TransferItem item, String price, String amount, int position);
    }

    interface View {
        void showIPOList(List<TransferItem> list);

        void showEntrustResultDialog(String entrustMsg);

        void showErrorMsg(String errMsg);

        /**
         * 跳转行情页
         */
        void forward(Stock stock);

        void forwardUrl(String url, String code);

        void setPresenter(Presenter presenter);

        /**
         * position is the row index given to queryEnableAmount, so the view can update just that
         * row.
         */
        void refreshEnableAmount(int position, String enableAmount);

        /**
         * Receives the available funds as the raw string from the query.
         */
        void showEnableMoney(String enableMoney);
    }
}
