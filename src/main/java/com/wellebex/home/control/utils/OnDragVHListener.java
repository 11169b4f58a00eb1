package com.wellebex.home.control.utils;

/** A row holder told when the user starts and stops dragging it (ItemDragHelperCallback). */
public interface OnDragVHListener {
    void onItemSelected();

    void onItemFinish();
}
