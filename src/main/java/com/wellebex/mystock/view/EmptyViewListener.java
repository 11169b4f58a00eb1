/*
 * Single callback, onEmptyViewClick, which implementers use to react to a click on the empty view.
 */
package com.wellebex.mystock.view;

public interface EmptyViewListener {
    void onEmptyViewClick();
}
