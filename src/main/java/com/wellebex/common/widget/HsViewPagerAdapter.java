/*
 * Each page view is also its own page key, so the pager matches pages by identity and, after
 * setPageList, looks up each view's new index.
 */
package com.wellebex.common.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** A pager adapter over ready-made page views, one page per view in list order. */
public class HsViewPagerAdapter extends PagerAdapter {
    private List<View> pages = new ArrayList<>();

    public void setPageList(List<View> pages) {
        // A null list becomes an empty one so getCount never fails; the given list is kept by
        // reference, not copied.
        this.pages = pages == null ? new ArrayList<View>() : pages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        int index = pages.indexOf(object);
        // POSITION_NONE makes the pager drop a view no longer in the list; a kept view moves to
        // its new index.
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        // addView throws for a view that already has a parent, so a page still attached is
        // returned as is.
        if (page.getParent() == null) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
