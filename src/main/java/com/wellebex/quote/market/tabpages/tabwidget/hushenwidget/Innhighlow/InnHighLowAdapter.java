/*
 * Supplies one InnHighLowFragment per RankListModel to a ViewPager and records the tag of each
 * page it instantiates. Through those tags the widget later reaches live fragments in the
 * FragmentManager, to reskin them all or reload one page's data.
 */
package com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.Innhighlow;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.wellebex.quote.market.tabpages.model.RankListModel;

import java.util.ArrayList;
import java.util.List;

/***
 * ViewPager的adapter
 */
public class InnHighLowAdapter extends FragmentPagerAdapter {

    private List<RankListModel> models;
    private FragmentManager fragmentManager;
    /**
     * Tags in the order pages were first instantiated, each stored at most once.
     */
    private List<String> fragmentTags = new ArrayList<>();

    public InnHighLowAdapter(FragmentManager fm, List<RankListModel> models) {
        super(fm);
        this.fragmentManager = fm;
        this.models = models;
    }


    @Override
    public Fragment getItem(int position) {
        return InnHighLowFragment.newInstance(models.get(position));
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A null list or a null model at that position gives an empty title.
        if (models != null && models.get(position) != null) {
            return models.get(position).getText();
        }
        return "";
    }

    @Override
    public int getCount() {
        return models == null ? 0 : models.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The tag is built the way FragmentPagerAdapter names the fragments it adds, with the
        // default item id equal to the position, so findFragmentByTag can locate them.
        String tag = makeFragmentTag(container.getId(), position);
        if (!fragmentTags.contains(tag)) {
            fragmentTags.add(tag);
        }
        return super.instantiateItem(container, position);
    }

    private static String makeFragmentTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    public void notifySkinChanged(int current) {
        // Calls markVisible on each recorded fragment the manager still holds; current is not
        // used.
        for (int i = 0; i < fragmentTags.size(); i++) {
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentTags.get(i));
            if (fragment instanceof InnHighLowFragment) {
                ((InnHighLowFragment) fragment).markVisible();
            }
        }
    }

    public void refreshItem(int position) {
        // A position with no recorded tag, such as a page never instantiated, is ignored.
        if (position >= fragmentTags.size()) {
            return;
        }
        // Looks the tag up by list index; a fragment the manager no longer holds gives null, which
        // the instanceof check skips.
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTags.get(position));
        if (fragment instanceof InnHighLowFragment) {
            ((InnHighLowFragment) fragment).refreshData();
        }
    }
}
