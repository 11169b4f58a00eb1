/*
 * Variant of the market tab view whose init replaces the parent's whole build. It adds its own
 * header, can include a my-stock page and news pages, and shows fixed tab titles instead of the
 * configured text. The header's refresh action refreshes the page currently shown, and its skin
 * callback runs skinChanged, which repaints tabs and pages through the parent and then the header
 * icons. Its page-change listener only toggles the header's left area, showing it for the 自选 tab.
 * Resume, pause, bundle-driven page selection and hasPage come from the parent and use the
 * pageIndexes built here.
 */
package com.wellebex.quote.market;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.wellebex.common.base.HomeHeadBaseView;
import com.wellebex.common.config.ConfigKeys;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.market.shareTransfer.ShareTransferPage;
import com.wellebex.quote.market.tabpages.BlockPage;
import com.wellebex.quote.market.tabpages.CybPage;
import com.wellebex.quote.market.tabpages.GlobalPage;
import com.wellebex.quote.market.tabpages.HKPage;
import com.wellebex.quote.market.tabpages.HuShenPage;
import com.wellebex.quote.market.tabpages.KcbMainPage;
import com.wellebex.quote.market.tabpages.MarketInfoPage;
import com.wellebex.quote.market.tabpages.MyStockPage;
import com.wellebex.quote.market.tabpages.PersonInfoPage;
import com.wellebex.quote.market.tabpages.QuoteMorePage;
import com.wellebex.quote.view.head.QuoteHeadViewForht;
import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.quote.widget.tab.TabPageAdapter;
import com.wellebex.quote.widget.tab.TabView;
import com.wellebex.quote.widget.tab.TabViewPager;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuoteViewForht extends QuoteFunctionGuideView {

    /**
     * Assigned inside init, which runs from the parent constructor; it must stay without a
     * declared initializer, since one would run after init and overwrite the header.
     */
    private QuoteHeadViewForht headView;

    public QuoteViewForht(Context context, String viewId, Bundle bundle) {
        super(context, viewId, bundle);
    }

    @Override
    protected void init() {
        container = (LinearLayout) inflater.inflate(R.layout.quote_main_activity, null);

        // The header is built before the tab pages because MyStockPage receives it.
        headView = new QuoteHeadViewForht(context);
        headView.setTitle("行情");
        headView.setOnRefreshMystockListener(new QuoteHeadViewForht.OnRefreshMystockListener() {
            @Override
            public void refreshMyStock() {
                // Refresh acts only on the page currently shown in the pager.
                TabPageAdapter adapter = (TabPageAdapter) tabPager.getAdapter();
                adapter.refreshPage(tabPager.getCurrentItem());
            }
        });

        headView.setSkinChangedCallBack(new HomeHeadBaseView.OnSkinChangedCallBack() {
            @Override
            public void onSkinChanged() {
                skinChanged();
                mSkin = SkinManager.getInstance().getCurrentSkin();
            }
        });

        // Index 0 places the header above the tab strip.
        container.addView(headView, 0);

        // Final because the page-change listener below reads it.
        final List<String> titles = new ArrayList<>();

        List<TabPage> pages = new ArrayList<TabPage>();
        //需要对index对应的界面做相应的处理，故此处使用Map对其进行持有
        pageIndexes = new HashMap<String, Integer>();

        String quoteTabTitle = ConfigManager2.getInstance().getPreferences().getString(
                ConfigKeys.QUOTE_TAB_TITLES);
        if (!TextUtils.isEmpty(quoteTabTitle)) {
            String[] tabTitle = quoteTabTitle.split(";");
            // index counts every non-empty entry, recognised or not, so a label's value equals its
            // page's position only while every code before it is recognised.
            int index = 0;
            for (String string : tabTitle) {
                if (!TextUtils.isEmpty(string)) {
                    // Only title[0] is used; tab text comes from the fixed labels, so an entry
                    // without ':' is still handled.
                    String[] title = string.split(":");
                    if (title[0].equals("0")) {//自选
                        pages.add(new MyStockPage(context, this, headView));
                        titles.add("自选");
                        pageIndexes.put("自选", index);
                    } else if (title[0].equals("1")) {//沪深
                        pages.add(new HuShenPage(context, this));
                        titles.add("沪深");
                        pageIndexes.put("沪深", index);
                    } else if (title[0].equals("2")) {//板块
                        pages.add(new BlockPage(context, this));
                        titles.add("板块");
                        pageIndexes.put("板块", index);
                    } else if (title[0].equals("3")) {//股转
                        pages.add(new ShareTransferPage(context, this));
                        titles.add("股转");
                        pageIndexes.put("股转", index);
                    } else if (title[0].equals("4")) {//港股
                        pages.add(new HKPage(context, this));
                        titles.add("港股");
                        pageIndexes.put("港股", index);
                    } else if (title[0].equals("5")) {//全球
                        pages.add(new GlobalPage(context, this));
                        titles.add("全球");
                        pageIndexes.put("全球", index);
                    } else if (title[0].equals("6")) {//其他
                        pages.add(new QuoteMorePage(context, this));
                        titles.add("其他");
                        pageIndexes.put("其他", index);
                    } else if (title[0].equals("7")) {//市场资讯
                        pages.add(new MarketInfoPage(context, this));
                        titles.add("快讯");
                        pageIndexes.put("市场资讯", index);
                    } else if (title[0].equals("8")) {//个性信息
                        pages.add(new PersonInfoPage(context, this));
                        titles.add("资讯");
                        pageIndexes.put("个性资讯", index);
                    } else if (title[0].equals("9")) {//科创版
                        pages.add(new KcbMainPage(context, this));
                        titles.add("科创");
                        pageIndexes.put("科创版", index);
                    } else if (title[0].equals("10")) {//创业板
                        pages.add(new CybPage(context, this));
                        titles.add("创业板");
                        pageIndexes.put("创业版", index);
                    }

                    index++;
                }

            }
        }

        //显示首页的左边
        if (!pages.isEmpty() && pages.get(0) != null
                && pages.get(0) instanceof MyStockPage) {
            // The left area starts visible only when the first page is a MyStockPage.
            headView.showLeftLayout();
        } else {
            headView.hideLeftLayout();
        }

        tabView = (TabView) findViewById(R.id.tab_view);
        tabView.setFocusTextColor(SkinManager.getColor("tabViewFocusTextColor"));
        tabView.setDefaultTextColor(SkinManager.getColor("tabViewDefaultTextColor"));
        tabView.setTabItems(titles);


        final TabPageAdapter adapter = new TabPageAdapter(pages);

        tabPager = (TabViewPager) findViewById(R.id.tab_pager);
        tabPager.setAdapter(adapter);

        tabPager.setTabView(tabView);

        // This is the only page-change listener set, so page switches in this view send no
        // statistics event.
        tabPager.setOnpageChageListener(new TabViewPager.OnpageChageListener() {

            @Override
            public void pageChage(int currentPager) {
                // Hides the left area on every valid switch, then shows it again only for the 自选
                // tab.
                if (currentPager >= 0 && currentPager < titles.size()) {
                    headView.hideLeftLayout();
                    if (titles.get(currentPager).equals("沪深")
                            || titles.get(currentPager).equals("其他")) {

                    } else if (titles.get(currentPager).equals("自选")) {
                        headView.showLeftLayout();
                    }
                }
            }

        });

        SkinManager.getInstance().applySkin(container);
    }

    @Override
    public void skinChanged() {
        // The parent repaints the tab strip and the created pages first, then the header icons are
        // updated.
        super.skinChanged();
        headView.updateSkinIcon();
    }

    @Override
    protected boolean isBaseViewChild() {
        return false;
    }
}
