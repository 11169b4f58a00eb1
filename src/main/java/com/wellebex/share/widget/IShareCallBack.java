package com.wellebex.share.widget;

/** Outcome of one share. */
public interface IShareCallBack {
    void shareSuccess();

    void shareFailed();
}
