package com.syteria.activity;

import android.support.design.widget.TabLayout;

/** Once the tabs are laid out, scrolls the selected one into view. */
class TabLayoutScrollTask implements Runnable {
    final VMonitorAct activity;
    final TabLayout tabLayout;

    TabLayoutScrollTask(VMonitorAct activity, TabLayout tabLayout) {
        this.activity = activity;
        this.tabLayout = tabLayout;
    }

    @Override
    public void run() {
        TabLayout.Tab tab = tabLayout.getTabAt(Math.max(tabLayout.getSelectedTabPosition(), 0));
        if (tab != null) {
            tab.select();
        }
    }
}
