package com.wellebex.otc.new_otc;

/**
 * What every new OTC entrust view offers its presenter. Presenters check isActive before they
 * push a reply into a view that may already be gone.
 */
public interface OTCBaseView<T extends OTCBasePresenter> {
    void setPresenter(T presenter);

    boolean isActive();

    void showResultDialog(boolean success, String message);

    void showToast(String message);
}
