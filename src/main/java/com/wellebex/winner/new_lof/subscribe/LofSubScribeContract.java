package com.wellebex.winner.new_lof.subscribe;

import com.wellebex.winner.new_lof.base.LofBasePresenter;
import com.wellebex.winner.new_lof.base.LofBaseView;

/**
 * Pairs the LOF 认购 screen with its presenter. The presenter's constructor registers itself
 * through View.setPresenter.
 */
public interface LofSubScribeContract {
    interface View extends LofBaseView<LofBasePresenter> {
    }

    interface Presenter extends LofBasePresenter {
    }
}
