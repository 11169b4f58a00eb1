/*
 * Builds the market tab screen from a configured list of tab codes. init turns each recognised
 * code into a tab page and title, hands the pages to a TabPageAdapter on the TabViewPager, and
 * links that pager to the TabView strip. pageIndexes is filled during init and maps fixed market
 * labels to page positions. It is read back to name the page in the tab-change statistics event,
 * and to jump to a page requested through the bundle on resume. onResume and onPause resume or
 * pause only the page currently shown and open or close the statistics page record; skinChanged
 * repaints the strip and every page already created.
 */
package com.wellebex.quote.market;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.wellebex.common.base.BaseView;
import com.wellebex.common.config.ConfigKeys;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.market.shareTransfer.ShareTransferPage;
import com.wellebex.quote.market.tabpages.BlockPage;
import com.wellebex.quote.market.tabpages.GlobalPage;
import com.wellebex.quote.market.tabpages.GuZhiPage;
import com.wellebex.quote.market.tabpages.HKPage;
import com.wellebex.quote.market.tabpages.HuShenPage;
import com.wellebex.quote.market.tabpages.QuoteMorePage;
import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.quote.widget.tab.TabPageAdapter;
import com.wellebex.quote.widget.tab.TabView;
import com.wellebex.quote.widget.tab.TabViewPager;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.statistic.HsStatisticManager;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 行情
 */
public class QuoteFunctionGuideView extends BaseView implements TabViewPagerController {

    protected TabView tabView;
    protected TabViewPager tabPager;

    /**
     * Maps a fixed market label such as 沪深 to the pager position of its page; the keys are these
     * labels, not the configured tab titles, and a label is present only if its code appeared in
     * the configuration.
     */
    protected HashMap<String, Integer> pageIndexes;

    /**
     * init runs from this constructor, so a subclass that overrides init replaces the whole build,
     * and any subclass field with a declared initializer is not yet set while init runs.
     */
    public QuoteFunctionGuideView(Context context, String viewId, Bundle bundle) {
        super(context, viewId, bundle);
        init();
    }

    @Override
    protected void init() {
        container = (LinearLayout) inflater.inflate(R.layout.quote_main_activity, null);

        List<String> titles = new ArrayList<>();

        List<TabPage> pages = new ArrayList<TabPage>();
        //需要对index对应的界面做相应的处理，故此处使用Map对其进行持有
        pageIndexes = new HashMap<String, Integer>();

        // The setting is a ;-separated list of code:title entries; a null or empty value leaves
        // both lists empty, giving a pager with no tabs.
        String quoteTabTitle = ConfigManager2.getInstance().getPreferences().getString(
                ConfigKeys.QUOTE_TAB_TITLES);
        if (!TextUtils.isEmpty(quoteTabTitle)) {
            String[] tabTitle = quoteTabTitle.split(";");
            int index = 0;
            for (String string : tabTitle) {
                if (!TextUtils.isEmpty(string)) {
                    // title[0] is the code and title[1] the text shown on the tab; codes are
                    // compared as exact strings, so "01" does not match "1".
                    String[] title = string.split(":");

                    // A repeated code adds a second page, and its label then points to the later
                    // position, leaving the earlier position without a label.
                    if (title[0].equals("1")) {//沪深
                        pages.add(new HuShenPage(context, this));
                        titles.add(title[1]);
                        pageIndexes.put("沪深", index);
                    } else if (title[0].equals("2")) {//板块
                        pages.add(new BlockPage(context, this));
                        titles.add(title[1]);
                        pageIndexes.put("板块", index);
                    } else if (title[0].equals("3")) {//股转
                        pages.add(new ShareTransferPage(context, this));
                        titles.add(title[1]);
                        pageIndexes.put("股转", index);
                    } else if (title[0].equals("4")) {//港股
                        pages.add(new HKPage(context, this));
                        titles.add(title[1]);
                        pageIndexes.put("港股", index);
                    } else if (title[0].equals("5")) {//全球
                        pages.add(new GlobalPage(context, this));
                        titles.add(title[1]);
                        pageIndexes.put("全球", index);
                    } else if (title[0].equals("6")) {//其他
                        pages.add(new QuoteMorePage(context, this));
                        titles.add(title[1]);
                        pageIndexes.put("其他", index);
                    } else if (title[0].equals("10")) {//股指
                        pages.add(new GuZhiPage(context, this));
                        titles.add(title[1]);
                        pageIndexes.put("股指", index);
                    }
                    // index is reset to pages.size() after each entry, so an unrecognised code
                    // adds nothing and shifts no later position: for "1:A;9:B;4:C" the 沪深 page
                    // sits at 0, code 9 is skipped and the 港股 page takes 1.
                    index = pages.size();
                }

            }
        }

        tabView = (TabView) findViewById(R.id.tab_view);
        tabView.setFocusTextColor(SkinManager.getColor("tabViewFocusTextColor"));
        tabView.setDefaultTextColor(SkinManager.getColor("tabViewDefaultTextColor"));
        // Titles go to the strip in the same order the pages go to the adapter, so tab i names
        // page i.
        tabView.setTabItems(titles);

        final TabPageAdapter adapter = new TabPageAdapter(pages);

        tabPager = (TabViewPager) findViewById(R.id.tab_pager);
        tabPager.setAdapter(adapter);
        tabPager.setTabView(tabView);

        // Reports each page switch as statistics event 20003 with the label that owns the new
        // position; a position whose label was overwritten by a repeated code sends nothing.
        tabPager.setOnpageChageListener(new TabViewPager.OnpageChageListener() {

            @Override
            public void pageChage(int index) {
                //在此进行埋点
                Iterator<Map.Entry<String, Integer>> iter = pageIndexes.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, Integer> entry = iter.next();
                    if (index == entry.getValue()) {
                        Map<String, Object> kv = new HashMap<String, Object>(1);
                        kv.put("param1", entry.getKey());
                        HsStatisticManager.getInstance().onEvent(context, 20003, kv);
                        // Each position is held by at most one label, because every page added
                        // above got its own index, so the search can stop at the first match.
                        break;
                    }

                }
            }

        });


        // Applies the current skin once the tab strip and pager are fully set up.
        SkinManager.getInstance().applySkin(container);
    }

    @Override
    public void onTabChange(String title, Bundle bundle) {

    }

    /**
     * Looks up by label key, not by tab title; null or blank input gives false.
     */
    public boolean hasPage(String title) {
        if (CommonUtils.isBlank(title)) {
            return false;
        }
        return pageIndexes.containsKey(title);
    }

    /**
     * page_title wins over market_title, and whichever key is read is removed from the bundle, so
     * the jump happens on one resume only and later resumes keep the user's tab; an unknown or
     * absent label leaves the current page as it is.
     */
    private void selectPageFromBundle() {
        if (bundle != null) {
            String title = null;
            if (bundle.containsKey("page_title")) {
                title = bundle.getString("page_title");
                bundle.remove("page_title");
            } else if (bundle.containsKey("market_title")) {
                title = bundle.getString("market_title");
                bundle.remove("market_title");
            }
            if (hasPage(title)) {
                tabPager.setCurrentItem(pageIndexes.get(title));
            }
        }
    }


    @Override
    protected boolean isBaseViewChild() {
        return true;
    }

    @Override
    public void skinChanged() {
        tabView.setFocusTextColor(SkinManager.getColor("tabViewFocusTextColor"));
        tabView.setDefaultTextColor(SkinManager.getColor("tabViewDefaultTextColor"));

        // Re-highlighting the selected tab repaints it with the focus color just set.
        tabView.highlightTab(tabView.getSelectIndex());

        TabPageAdapter adapter = (TabPageAdapter) tabPager.getAdapter();

        List<TabPage> pages = adapter.getPages();
        for (TabPage tabPage : pages) {
            // Only pages that report themselves created are told about the skin change.
            if (tabPage.isCreated()) {
                tabPage.onSkinChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Selecting from the bundle first means getCurrentItem below already returns the requested
        // page, so that is the page resumed.
        selectPageFromBundle();
        TabPageAdapter adapter = (TabPageAdapter) tabPager.getAdapter();
        adapter.resumePage(tabPager.getCurrentItem());

        HsStatisticManager.getInstance().onPageStart(context,
                "市场");
    }

    @Override
    public void onPause() {
        super.onPause();
        TabPageAdapter adapter = (TabPageAdapter) tabPager.getAdapter();

        // Only the visible page is paused, matching onResume, which resumes only the visible page.
        adapter.pausePage(tabPager.getCurrentItem());

        HsStatisticManager.getInstance().onPageEnd(context,
                "市场");
    }
}
