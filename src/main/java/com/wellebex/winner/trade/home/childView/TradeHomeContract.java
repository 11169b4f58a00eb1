/*
 * Defines the two sides of the trade home screen: a view, implemented by TradeFragment, that
 * builds widgets and navigates, and a presenter that loads data, handles column clicks and logs
 * out. The view starts the presenter through init. The presenter fills the view through the
 * generate, set, refresh and show methods, and isAlive lets it check first that the view is still
 * attached.
 */
package com.wellebex.winner.trade.home.childView;

import android.content.Intent;

import com.wellebex.common.config.TradeSysConfig;
import com.wellebex.common.model.DetailItem;
import com.wellebex.winner.trade.model.QuoteInfo;

import java.util.List;

public interface TradeHomeContract {
    interface TradeHomeView {
        boolean isAlive();

        void forward(String nextActivityId, Intent keepIntent, boolean needLogin);

        void showLoginView(boolean isLogin);

        void generateBaseBtn(List<TradeSysConfig.TradeSysConfigItem> itemList);

        void generateStaticItem(List<TradeSysConfig.TradeSysConfigItem> itemList);

        void generateDynamicItem(List<TradeSysConfig.TradeSysConfigItem> itemList);

        void reBindMoreTradeView(List<TradeSysConfig.TradeSysConfigItem> itemList);

        void setData(QuoteInfo data);

        void generateImagePager(List<DetailItem> mAdvertisementData);

        /**
         * TradeFragment treats resid -1 as a first load. Any other value also resets the banner
         * adapter and restarts rolling.
         */
        void processSuccLoadImage(int resid, List<DetailItem> infoList);

        /**
         * The first count is new stocks and the second is new bonds, in the order TradeFragment
         * formats them.
         */
        void refreshNewStockNum(int newStockCount1, int newStockCount2);

        void showNewShareSuccess(String content);

        void showNewBondSuccess(String content);

        void setPresenter(TradeHomePresenter presenter);
    }

    interface TradeHomePresenter {
        void init();

        void refresh();

        void forwardColumnBtn(String nextActivityId, String title);

        void requestNewStock();

        void fetchCustomTradeData();

        void queryAdvertiseItem();

        void queryBaseTradeItems();

        void logout();
    }
}
