package com.wellebex.quote.activity.transfer;

import com.wellebex.quote.base.model.IssueDetailDataStock;

import java.util.List;

/**
 * List of NEEQ issues (placements / price enquiries): the page and its presenter.
 */
public interface IssueInfoListContract {

    interface IssueInfoListView {
        void setPresenter(IssueInfoListPresenter presenter);

        void showList(List<IssueDetailDataStock> list);

        void showNoData(String message);
    }

    interface IssueInfoListPresenter {
        /** First page. */
        void start();

        void loadNextPage();

        void request(int offset, int size);

        /** Periodic refresh of the loaded rows. */
        void registerTimerTask();
    }
}
