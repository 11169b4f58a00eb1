package com.wellebex.home.control.utils;

/** An adapter that reorders its data when a row is dragged from one position to another. */
public interface OnItemMoveListener {
    void onItemMove(int fromPosition, int toPosition);
}
