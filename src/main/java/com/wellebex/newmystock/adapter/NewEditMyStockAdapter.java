/*
 * Supplies the two pages of the edit screen: position 0 gets a NewEditMyStockFragment and every
 * other position a NewEditTableLabelFragment. Each time a page is instantiated, its fragment tag
 * is rebuilt and recorded once in fragmentTags. refreshFragment later uses that tag to find the
 * first page's fragment through the FragmentManager and call showMore on it.
 */
package com.wellebex.newmystock.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.newmystock.fragment.NewEditMyStockFragment;
import com.wellebex.newmystock.fragment.NewEditTableLabelFragment;
import com.wellebex.widget.indicator.TabEntity;

import java.util.ArrayList;
import java.util.List;

public class NewEditMyStockAdapter extends FragmentPagerAdapter {

    private List<TabEntity> pages;
    /**
     * Tags are kept in order of first instantiation; refreshFragment reads index 0, so it relies
     * on page 0 being instantiated before any other page.
     */
    private List<String> fragmentTags = new ArrayList<>();
    private FragmentManager fragmentManager;


    public NewEditMyStockAdapter(FragmentManager fm, List<TabEntity> pages) {
        super(fm);
        this.fragmentManager = fm;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new NewEditMyStockFragment();
        }
        return new NewEditTableLabelFragment();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        String tag = makeFragmentName(container.getId(), position);
        if (!fragmentTags.contains(tag)) {
            fragmentTags.add(tag);
        }
        return super.instantiateItem(container, position);
    }

    /**
     * Rebuilds the tag scheme FragmentPagerAdapter uses when it adds a page. Since getItemId is
     * not overridden, the id equals the position, so container id 42 and position 0 give
     * "android:switcher:42:0".
     */
    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A null list or a null entry yields an empty title.
        return (pages == null || pages.get(position) == null) ? "" : pages.get(position).getTitle();
    }

    public void refreshFragment(View view, int currentItem) {
        // 选中的是自选股，刷新自选股
        if (currentItem == 0) {
            ((NewEditMyStockFragment)fragmentManager.findFragmentByTag(fragmentTags.get(0))).showMore(view);
        }
    }
}
