/*
 * Pairs a page view with its presenter for one holding in the holdings detail screen. The
 * presenter is set up with init (stock code, exchange type, title sink and summary), then asked to
 * load base, deal and quote data and to handle refresh and navigation actions; the view receives
 * the results through showHoldView and showDealView and performs the actual page, detail or quote
 * jumps it is handed.
 */
package com.wellebex.winner.trade.biz.query.sx.detail.hold;

import android.content.Intent;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.model.Stock;
import com.wellebex.winner.trade.biz.query.sx.detail.model.HoldDetailItem;
import com.wellebex.winner.trade.biz.query.sx.detail.model.HoldSummary;

import java.util.List;

public interface TradeHoldDetailPageContract {

    interface View {
        boolean isAlive();

        void setPresenter(Presenter p);

        /**
         * 更新持仓数据
         */
        void showHoldView(HoldSummary summary);

        /**
         * 更新成交与历史成交
         */
        void showDealView(List<HoldDetailItem> dealItems, ColumnIndexBusiness dealDetail, ColumnIndexBusiness dealHistory);

        /**
         * The presenter prepares the Intent, and the view starts it together with the exchange
         * type.
         */
        void forwardEntrustPage(String exchangeType, Intent intent);

        void forwardDetail(String exchangeType, Intent intent);

        void forwardQuote(Stock stock);
    }

    interface Presenter {
        /**
         * 页面初始化
         */
        void init(String stockCode, String exchange_type, TradeHoldTitle titleView, HoldSummary holdSummary);

        /**
         * 快速委买委卖
         */
        void forwardEntrustPage(int type);

        /**
         * 查看更多成交明细
         */
        void forwardDetail(int type, int pos);

        /**
         * 快速查看行情
         */
        void forwardQuote();

        /**
         * 基础数据请求
         */
        void loadBaseData();

        /**
         * 成交数据请求
         */
        void loadDealData();

        /**
         * 行情数据请求
         */
        void loadHqData();

        /**
         * Called when the title refresh button is pressed, for the current page only.
         */
        void refreshView();

        /**
         * 释放资源与handler
         */
        void removeHandler();
    }

}
