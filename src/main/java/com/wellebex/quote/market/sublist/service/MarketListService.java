/*
 * Defines the contract a list screen uses: fetch the total row count, then fetch pages of stock
 * rows, and query the trade-time state or stop its timer on demand.
 */
package com.wellebex.quote.market.sublist.service;

import android.support.annotation.NonNull;

import com.wellebex.quote.base.model.MarketDetailStockInfo;

import java.util.List;

public interface MarketListService {

    interface OnGetCountListener {

        void onSuccess(@NonNull Integer count);

        void onFailed();

        /**
         * MarketListServiceImpl calls this before it retries the count with the server.
         */
        void showTitle();
    }

    interface OnGetItemsListener {

        void onSuccess(@NonNull List<MarketDetailStockInfo> stocks);

        void onFailed();

    }

    void getCount(@NonNull OnGetCountListener listener);

    /**
     * Implementations accept only replies to the newest call; rows from earlier calls are dropped.
     */
    void cancelPreviousAndGetItems(int currentPosition, int itemPerPage, int sortType, int sort, OnGetItemsListener listener);

    boolean inTradeTime();

    void stopServerTime();

}
