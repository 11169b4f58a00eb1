/*
 * Callback that BaseQuoteWorkerApi calls once ten responses have failed.
 */
package com.wellebex.quote.base;

public interface MainWorkerUnavailableListener {
    void onUnavailable();
}
