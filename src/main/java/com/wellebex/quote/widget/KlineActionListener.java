package com.wellebex.quote.widget;

/**
 * Buttons of the K-line action bar: move the chart left / right, zoom in / out, go landscape.
 */
public interface KlineActionListener {
    void moveLeft();

    void moveRight();

    void large();

    void reduce();

    void land();
}
