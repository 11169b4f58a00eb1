package com.wellebex.quote.activity.transfer;

import com.wellebex.quote.base.model.AgmtDetailDataStock;

import java.util.List;

/**
 * List of NEEQ negotiated-transfer (agreement) offers: the page and its presenter.
 */
public interface AgmtInfoListContract {

    interface OfferInfoListView {
        void setPresenter(OfferInfoListPresenter presenter);

        void showList(List<AgmtDetailDataStock> stockList);
    }

    interface OfferInfoListPresenter {
        /** First page. */
        void start();

        void loadNextPage();

        void request(int offset, int size);

        /** Periodic refresh of the loaded rows. */
        void registerTimerTask();
    }
}
