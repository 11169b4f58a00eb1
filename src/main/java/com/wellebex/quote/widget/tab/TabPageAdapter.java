/*
 * Adapts a list of views for a ViewPager in which each view is itself the page object, and turns
 * selection changes into TabPage lifecycle calls. instantiateItem detaches a page from any old
 * parent, builds it, adds it and returns the same view, so isViewFromObject compares by identity.
 * setCurrentIndex stores a pending index that instantiateItem uses up once, showing that page when
 * the pager first creates it. Later selections go through onTabSelected and onTabUnselected, and
 * the alias methods all end in showPage, pausePage or destroy.
 */
package com.wellebex.quote.widget.tab;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over TabPages: the pages are the pager's views; selection shows / hides them.
 */
public class TabPageAdapter extends PagerAdapter {
    private List<? extends View> pages;
    /** Page to show as soon as the pager creates it (set before the adapter is attached). */
    private int initialIndex = -1;

    public TabPageAdapter(List<? extends View> pages) {
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.pages = pages != null ? pages : new ArrayList<TabPage>();
    }

    public List<TabPage> getPages() {
        return (List) pages;
    }

    public List<TabPage> getTabPages() {
        return getPages();
    }

    private TabPage page(int position) {
        // Out-of-range positions and views that are not TabPages give null, so every
        // position-based helper below does nothing for them; for example page(5) over three pages
        // is null.
        View v = position >= 0 && position < pages.size() ? pages.get(position) : null;
        return v instanceof TabPage ? (TabPage) v : null;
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
    public Object instantiateItem(ViewGroup container, int position) {
        // Unlike page(), this indexes the list directly; it relies on the pager asking only for
        // positions below getCount.
        View page = pages.get(position);
        // A view can have only one parent, so a page still attached to an earlier container is
        // removed from it first; otherwise addView would throw.
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        if (page instanceof TabPage) ((TabPage) page).ensureCreated();   // the pager lays out neighbour pages too
        container.addView(page);
        // The pending index is reset before showing, so this runs once even if the pager
        // instantiates the same position again later.
        if (position == initialIndex) {
            initialIndex = -1;
            showPage(position);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the page is neither hidden nor closed and keeps its built views,
        // so it can be added again without rebuilding.
        container.removeView((View) object);
    }

    public void setTabArguments(int position, Bundle args) {
        TabPage page = page(position);
        if (page != null) {
            page.setBundle(args);
        }
    }

    public void setCurrentIndex(int position) {
        // Takes effect only when the pager later instantiates this position; a page that is
        // already instantiated is not shown by this call.
        initialIndex = position;
    }

    public void setSelectedIndex(int position) {
        setCurrentIndex(position);
    }

    public void preparePage(int position) {
        setCurrentIndex(position);
    }

    public void refreshPage(int position) {
        TabPage page = page(position);
        if (page != null) {
            page.refresh();
        }
    }

    public void onTabSelected(int position) {
        showPage(position);
    }

    public void onTabUnselected(int position) {
        pausePage(position);
    }

    public void showPage(int position) {
        TabPage page = page(position);
        if (page != null) {
            page.onShow();
        }
    }

    public void resumePage(int position) {
        showPage(position);
    }

    public void pausePage(int position) {
        TabPage page = page(position);
        if (page != null) {
            // hide runs the hidden chain only for a page that is showing, so pausing a page that
            // was never shown does nothing.
            page.hide();
        }
    }

    public void hidePage(int position) {
        pausePage(position);
    }

    public void stopPage(int position) {
        pausePage(position);
    }

    public void deactivate(int position) {
        pausePage(position);
    }

    public void deactivatePage(int position) {
        pausePage(position);
    }

    public void releasePage(int position) {
        pausePage(position);
    }

    public void onPageHide(int position) {
        pausePage(position);
    }

    public void destroyPage(int position) {
        pausePage(position);
    }

    /** Closes every page (host destroyed). */
    public void destroy() {
        // A showing page is hidden before it closes; pages stay in the list, so getCount is
        // unchanged afterwards.
        for (View page : pages) {
            if (page instanceof TabPage) {
                ((TabPage) page).close();
            }
        }
    }

    public void clear() {
        destroy();
    }

    public void release() {
        destroy();
    }

    public void releaseAll() {
        destroy();
    }

    public void destroyPages() {
        destroy();
    }

    public void destroyAll() {
        destroy();
    }
}
