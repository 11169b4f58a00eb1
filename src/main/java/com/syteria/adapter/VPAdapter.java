/*
 * Pages a list of ready-made views. instantiateItem adds the view at a position to the ViewPager
 * and returns that view as the page key. isViewFromObject matches views by identity, and
 * destroyItem removes the view again. The container is cast to ViewPager, so this adapter works
 * only with one.
 */
package com.syteria.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class VPAdapter extends PagerAdapter {
    private List<View> pages;

    public VPAdapter(Context context, List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ViewPager pager = (ViewPager) container;
        pager.removeView(pages.get(position));
    }



    @Override
    public Object instantiateItem(View container, int position) {
        ViewPager pager = (ViewPager) container;
        pager.addView(pages.get(position));
        return pages.get(position);
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }




}
