package com.wellebex.winner.splash.business;

/**
 * What the splash page shows for the start-up outcomes reported by SplashPresenter.
 */
public interface ISplashView {
    /** A newer version exists; forced when the running one is below c_update_force_ver. */
    void showUpdate(String hint, boolean forceUpdate);

    /** The client certificate was refused. */
    void showCertVerify(String hint);

    void noPermissionForImei(String hint);

    void netWorkUnavailable(String hint);

    void connectionFaile(String hint);
}
