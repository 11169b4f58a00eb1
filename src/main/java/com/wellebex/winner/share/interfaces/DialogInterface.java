package com.wellebex.winner.share.interfaces;

/** Steps of a share dialog's life, for callers that restyle it. */
public interface DialogInterface {
    void startShow();

    void startDismiss();

    /** The dialog's content view is built. */
    void prepared();
}
