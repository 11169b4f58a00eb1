/*
 * Places equal-weight TextView tabs in one LinearLayout inside a scroll view, with the tab data in
 * a list that matches the children in order. currentTab is the single selected index: updateTabs
 * restyles every tab from it, and onDraw paints a 2 dp line under that child. A click goes through
 * onTabClick, selectTab and setCurrentTab, which also turns an attached pager. Page changes from
 * the pager come back through a page listener, and the equality checks on both sides stop the two
 * from calling each other in a loop.
 */
package com.wellebex.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab titles with a line under the selected one. Tabs come from setView or setViewPager
 * (then the tabs and the pager follow each other); clicks go to the OnTabSelectListener.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * This is the scroll view's only child; its children are the tab TextViews, index for index
     * with tabs.
     */
    private final LinearLayout container;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<TabEntity> tabs = new ArrayList<>();
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    private int currentTab;
    private int textSelectColor = Color.parseColor("#E63C3C");
    private int textUnselectColor = Color.parseColor("#666666");
    private float textSize = 14;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport stretches the container to the view's width so that the weighted
        // tabs share it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // This makes sure onDraw runs, which paints the indicator.
        setWillNotDraw(false);
        container = new LinearLayout(context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The indicator starts in the selected-text colour; afterwards only setIndicatorColor
        // changes it, not setTextSelectColor.
        indicatorPaint.setColor(textSelectColor);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Shows these tabs. */
    public void setView(List<? extends TabEntity> entities) {
        tabs.clear();
        tabs.addAll(entities);
        container.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(tabs.get(i).getTitle());
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the container's width.
            container.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // The old selection is kept when the new list is long enough, otherwise the first tab is
        // selected; with an empty list onDraw finds no child and draws no line.
        if (currentTab >= tabs.size()) {
            currentTab = 0;
        }
        updateTabs();
    }

    /** Shows these tabs and keeps them and the pager on the same page. */
    public void setViewPager(ViewPager pager, List<? extends TabEntity> entities) {
        this.viewPager = pager;
        setView(entities);
        // When the pager is swiped, the matching tab is selected and onTabSelect is called; the
        // check skips pages already marked, such as the ones setCurrentTab turns to.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position != currentTab) {
                    currentTab = position;
                    updateTabs();
                    if (listener != null) {
                        listener.onTabSelect(position, container.getChildAt(position));
                    }
                }
            }
        });
        // Aligns the tabs with the page the pager is already showing, without calling onTabSelect.
        setCurrentTab(pager.getCurrentItem());
    }

    private void onTabClick(int position) {
        // A click on the tab that is already selected only reports a reselect and changes nothing.
        if (position == currentTab) {
            if (listener != null) {
                listener.onTabReselect(position, container.getChildAt(position));
            }
            return;
        }
        selectTab(position);
    }

    /** Selects the tab and tells the listener, as a click does. */
    public void selectTab(int position) {
        setCurrentTab(position);
        // This repeats setCurrentTab's range check, so an out-of-range position neither selects a
        // tab nor notifies the listener.
        if (listener != null && position >= 0 && position < tabs.size()) {
            listener.onTabSelect(position, container.getChildAt(position));
        }
    }

    public void selectTabById(int id) {
        // The first tab whose id matches is selected with notification; if no tab matches, nothing
        // happens.
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getId() == id) {
                selectTab(i);
                return;
            }
        }
    }

    public void selectTabByType(int type) {
        // Type and id are the same field of TabEntity, so the two lookups give the same result.
        selectTabById(type);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** Marks the tab selected (and turns the pager) without telling the listener. */
    public void setCurrentTab(int position) {
        setCurrentTab(position, false);
    }

    public void setCurrentTab(int position, boolean smoothScroll) {
        // Out-of-range positions are ignored, so with no tabs every call does nothing.
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        currentTab = position;
        // The pager is moved only when it is showing another page.
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position, smoothScroll);
        }
        updateTabs();
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
        updateTabs();
    }

    public void setTextUnselectColor(int color) {
        textUnselectColor = color;
        updateTabs();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    /** Title size in sp. */
    public void setTextsize(float sp) {
        textSize = sp;
        updateTabs();
    }

    private void updateTabs() {
        // Title, size, colour and icon are reapplied to every tab, so each setter can call this
        // after a change; it relies on children and tabs having the same order and length.
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tab = (TextView) container.getChildAt(i);
            TabEntity entity = tabs.get(i);
            tab.setText(entity.getTitle());
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tab.setTextColor(i == currentTab ? textSelectColor : textUnselectColor);
            // Only mode 2 tabs show their icon to the right of the title; a resource id of 0
            // clears any drawable there.
            tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, entity.getMode() == 2 ? entity.getIconResId() : 0, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = container.getChildAt(currentTab);
        if (tab != null) {
            // The line is 2 dp high along the bottom edge and spans the selected tab's left and
            // right edges; at density 3 it is 6 px high.
            float height = getResources().getDisplayMetrics().density * 2;
            canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
