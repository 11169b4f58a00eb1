/*
 * Groups the member screens' presenter and view interfaces into a base pair and a main pair.
 */
package com.wellebex.user.member;

public interface MemberContract {

    interface Presenter extends MemberBasePresenter {
    }

    interface View extends MemberBaseView<Presenter> {
    }

    interface MainPresenter extends MemberMainPresenter {
    }

    interface MainView extends MemberMainView<MainPresenter> {
    }
}
