package com.wellebex.quote.view;

/**
 * Told when the user asks the K-line view for the next indicator panel.
 */
public interface KlineIndexChangeListener {
    void onNextChange();
}
