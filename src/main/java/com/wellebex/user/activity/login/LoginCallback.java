package com.wellebex.user.activity.login;

/** Outcome of a login view (password or SMS code), handled by the login page. */
public interface LoginCallback {
    /** Logged in with this phone number. */
    void loginSuccess(String phoneNumber);

    /** Go on to the page the login was opened for. */
    void forward();

    /** Logged in by code, but the account has no password yet. */
    void notSetPassword();
}
