package com.wellebex.common.network;

/** Told when the quote socket link comes up or goes down. */
public interface IQuoteNetterListener {

    void onConnected();

    void onClosed();
}
