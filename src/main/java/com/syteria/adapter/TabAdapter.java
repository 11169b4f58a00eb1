/*
 * Supplies a fixed list of fragments to a ViewPager through FragmentPagerAdapter, with one title
 * per page. The titles array must be at least as long as the fragment list, because getCount uses
 * the list size and getPageTitle indexes the array by the same position.
 */
package com.syteria.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private String[] titles;

    public TabAdapter(FragmentManager fragmentManager, List<Fragment> fragments, String[] titles) {
        super(fragmentManager);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
