/*
 * Declares a callback that is given a tab name and a Bundle of arguments.
 */
package com.wellebex.quote.widget.tab;

import android.os.Bundle;

public interface TabViewPagerController {
    void onTabChange(String tabName, Bundle args);
}
