/*
 * Pages a list of RankListModel as TabRelationFragment instances, one per model, and remembers the
 * tag of each fragment it has created so that RankListWidget can reach live fragments later.
 * destroyItem does nothing, so fragments stay attached in the FragmentManager. refreshSkin and
 * refreshData find them by tag and call markVisible or refreshData on each one.
 */
package com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.ranklist;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.wellebex.quote.market.tabpages.model.RankListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 统合榜Adapter
 */

public class RankListPageAdapter extends FragmentPagerAdapter {
    private List<RankListModel> models;
    private FragmentManager fragmentManager;
    /**
     * Tags of every page instantiated so far, without duplicates; the list only grows.
     */
    List<String> itemTags = new ArrayList<>();

    public RankListPageAdapter(FragmentManager fm, List<RankListModel> models) {
        super(fm);
        this.fragmentManager = fm;
        this.models = models;
    }

    @Override
    public Fragment getItem(int position) {

        return getFragment(position);
    }

    public TabRelationFragment getFragment(int position){
        // FragmentPagerAdapter builds a fresh fragment here only when it finds no existing one
        // under the page's tag.
        return TabRelationFragment.newInstance(models.get(position));
    }

    @Override
    public int getCount() {
        return models == null ? 0 : models.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A null list or a null model gives an empty title instead of throwing.
        return models == null || models.get(position) == null ? "" : models.get(position).getText();
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // 保存每次添加tag
        String tag = makeTag(container.getId(), position);
        if (!itemTags.contains(tag)) {
            itemTags.add(tag);
        }
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // 页面移除时保留Fragment
    }

    /**
     * Matches the tag format FragmentPagerAdapter gives its fragments, where the default item id
     * equals the position, so findFragmentByTag resolves these tags.
     */
    private static String makeTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    public void refreshSkin(int currentPosition) {
        // Every tracked fragment still in the FragmentManager is updated, not just the current
        // page.
        for (int i = 0; i < itemTags.size(); i++) {
            Fragment f = fragmentManager.findFragmentByTag(itemTags.get(i));
            if (f instanceof TabRelationFragment) {
                TabRelationFragment rankListFragment = (TabRelationFragment) f;
                rankListFragment.markVisible();
            }
        }
    }

    public void refreshData(int currentPosition) {
        for (int i = 0; i < itemTags.size(); i++) {
            Fragment f = fragmentManager.findFragmentByTag(itemTags.get(i));
            if (f instanceof TabRelationFragment) {
                TabRelationFragment rankListFragment = (TabRelationFragment) f;
                rankListFragment.refreshData();
            }
        }
    }
}
