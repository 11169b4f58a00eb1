/*
 * Contract between the share-transfer entrust screen and its presenter. The presenter only calls
 * the show methods, and the view only calls presenter queries; setPresenter links the two when the
 * presenter is built.
 */
package com.wellebex.sharetransfer.activity.market;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.model.Stock;
import com.wellebex.winner.trade.model.Account;
import com.wellebex.winner.trade.model.EntrustProp;
import com.wellebex.winner.trade.model.SecurityItem;
import com.wellebex.quote.widget.fiveprice.FivePriceData;

import java.util.List;

/**
 * 协议转让-行情委托的视图与展示器接口。
 */

public interface TransferMarketEntrustContract {
    /**
     * Implemented by the entrust fragments. Every query result arrives through one of these
     * methods, usually from an asynchronous callback.
     */
    interface MarketEntrustView{
        void showStockAccount(List<Account> accountList);

        void showEntrustProp(List<EntrustProp> propList);

        void showHoldList(ColumnIndexBusiness holdList);

        void showCodeQueryResult(List<SecurityItem> searchSecurityList);

        void showCodeAndName(SecurityItem stockOfCodeInput);

        void showFcAndTradeType(String fc, String tradeType);

        void showNewPrice(String priceText, String rateText, int textColor);

        void showUpDownLimit(String upLimit, String downLimit);

        /**
         * Called for the first order-book load and again for each later push of the same stock.
         */
        void showFivePrice(Stock selectedSeciruty, FivePriceData fiveData);

        /**
         * The text is either a whole number or a placeholder such as "--".
         */
        void showEnableAmount(String amountText);

        void showEntrustResult(boolean success, String message);

        void setPresenter(MarketEntrustPresenter presenter);

        void showDialog(int rid);
        void showDialog(String message);
    }

    /**
     * Implemented by BaseMarketEntrustPresenter and its sell subclass. The view starts each query;
     * start is the entry point.
     */
    interface MarketEntrustPresenter{
        void start();

        void queryStockAccount();

        void queryCodeSearch(String input);

        /**
         * Exact lookup, which narrows the results to one SecurityItem by code and extra.
         */
        void queryCodeSearch(String inputCode, String inputExtra);

        void queryStockQuote(SecurityItem stockOfCodeInput);

        /**
         * Should be called once the view stops showing quotes, so that pushes stop arriving for
         * the selected stock.
         */
        void cancelAutoPush();

        void queryEnable(SecurityItem stockOfCodeInput, Account account, String selectedPrice, EntrustProp selectedProp);

        void queryHold();

        void entrust(String extra, String selectedAccount, String curCode, String curAmount, String selectedPrice, String selectedProp);
    }
}
