/*
 * Extends ViewPager to keep a linked TabView in step. Swipes either slide the tab bar by the
 * fractional page offset or commit a tab selection once a page has nearly settled. Selection
 * changes are reported to the TabPageAdapter and to an optional page listener.
 */
package com.wellebex.quote.widget.tab;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 配合TabView，实现了联动效果
 */
public class TabViewPager extends ViewPager {
    private TabView tabView;

    public TabViewPager(Context context) {
        super(context);
    }

    public TabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabView(TabView tabView) {
        this.tabView = tabView;
        if (tabView != null) {
            tabView.setTabPager(this);
        }
    }

    /**
     * Target of the last setCurrentItem(int, boolean); while set, scroll callbacks for other pages
     * only slide the bar and commit no tab. -1 means no jump is pending.
     */
    private int pendingIndex = -1;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pendingIndex == position) {
            pendingIndex = -1;
        }
        if (tabView != null) {
            // A selection is committed only when the page differs from the tab, the offset is
            // under 0.1 and no jump is pending.
            if (position != tabView.getSelectIndex() && positionOffset < 0.1 && pendingIndex == -1) {
                tabView.setSelectIndex(position);
                if (onPageChangeListener != null) {
                    onPageChangeListener.pageChage(position);
                }
            } else {
                tabView.setArrowOffset(position + positionOffset);
            }
        }
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    /**
     * 此方法不具有滑动效果
     */
    public void setCurrentItem(int position, Bundle args) {
        ((TabPageAdapter) getAdapter()).setTabArguments(position, args);
        // Arguments reach the adapter before the jump, so the target page can read them.
        setCurrentItem(position, false);
    }

    @Override
    public void setCurrentItem(int item) {
        int cur = getCurrentItem();
        if (cur != item) {
            ((TabPageAdapter) getAdapter()).onTabUnselected(cur);
        }
        super.setCurrentItem(item);
        if (tabView != null) {
            // This overload updates the tab directly instead of leaving it to scroll callbacks.
            tabView.setSelectIndex(item);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        int cur = getCurrentItem();
        if (cur != item) {
            ((TabPageAdapter) getAdapter()).onTabUnselected(cur);
        }
        pendingIndex = item;
        super.setCurrentItem(item, smoothScroll);
        ((TabPageAdapter) getAdapter()).onTabSelected(item);
    }


    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Only TabPageAdapter is accepted and anything else is ignored, which keeps this class's
        // and TabView's casts valid.
        if (adapter instanceof TabPageAdapter) {
            super.setAdapter(adapter);
        }
    }

    public interface OnpageChageListener {
        void pageChage(int position);
    }

    private OnpageChageListener onPageChangeListener;

    public void setOnpageChageListener(OnpageChageListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

}
