package com.wellebex.widget.indicator;

import android.view.View;

/** Tab clicks of a SlidingTabLayout. */
public interface OnTabSelectListener {
    void onTabSelect(int position, View tabView);

    /** The selected tab was clicked again. */
    default void onTabReselect(int position, View tabView) {
    }
}
