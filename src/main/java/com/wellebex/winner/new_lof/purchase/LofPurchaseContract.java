package com.wellebex.winner.new_lof.purchase;

import com.wellebex.winner.new_lof.base.LofBasePresenter;
import com.wellebex.winner.new_lof.base.LofBaseView;

/**
 * Pairs the LOF 申购 screen with its presenter. The presenter's constructor registers itself
 * through View.setPresenter.
 */
public interface LofPurchaseContract {
    interface View extends LofBaseView<LofBasePresenter> {
        void showYesterdayNav(String nav);
        void showNewPrice(String price);
    }

    interface Presenter extends LofBasePresenter {
    }
}
