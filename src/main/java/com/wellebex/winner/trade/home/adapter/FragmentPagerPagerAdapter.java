/*
 * A pager adapter that serves pages by index from the list passed to the constructor; getItem
 * delegates to getFragment and getCount reports zero for a null list. The list is stored as given,
 * not copied.
 */
package com.wellebex.winner.trade.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.wellebex.common.base.AbstractBaseFragment;

import java.util.List;

public class FragmentPagerPagerAdapter extends FragmentPagerAdapter {
    private List<AbstractBaseFragment> fragments;

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public FragmentPagerPagerAdapter(FragmentManager fm, List<AbstractBaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * An index outside the list throws IndexOutOfBoundsException from List.get.
     */
    public AbstractBaseFragment getFragment(int index){
        return this.fragments.get(index);
    }

    @Override
    public int getCount() {
        return this.fragments == null ? 0 : this.fragments.size();
    }
}
