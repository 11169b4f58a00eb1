/*
 * Shows a row of board tabs read from the comma-separated "block_market_type" preference, and
 * below them a MarketList with the quotes of the chosen board. Each entry has the form name-code:
 * the name, shortened, becomes the tab title, and the code is passed through Integer.decode into a
 * QuoteMarket. Picking a tab builds a new bundle, re-initializes the list with it and updates the
 * head title. The needsRefresh flag links setBundle and onResume: an outside bundle is applied on
 * the next resume, where the matching tab is selected or, if none matches, the tab strip is
 * hidden.
 */
package com.wellebex.quote.market.sublist.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.common.base.BaseView;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.view.head.QuoteHeadView;
import com.wellebex.widget.indicator.OnTabSelectListener;
import com.wellebex.widget.indicator.SlidingTabLayout;
import com.wellebex.widget.indicator.TabEntity;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 板块列表view
 */
public class BoardListView extends BaseView {

    private SlidingTabLayout tabLayout;
    private List<BoardEntry> boardEntries;
    private MarketList marketList;
    private QuoteHeadView headView;
    /**
     * True whenever a bundle set from outside has not yet been applied to the list; starts true so
     * the first onResume applies the constructor bundle.
     */
    private boolean needsRefresh = true;

    public BoardListView(Context context, String title, Bundle bundle) {
        super(context, title, bundle);
        init();
    }

    @Override
    public synchronized void setBundle(Bundle bundle) {
        super.setBundle(bundle);
        needsRefresh = true;
    }

    @Override
    protected void init() {
        container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.board_list_view_layout, null);
        headView = new QuoteHeadView(context);
        container.addView(headView, 0);
        setupTabs();
        marketList = (MarketList) container.findViewById(R.id.market_detail_list);
        SkinManager.getInstance().refreshView(container);
    }

    /**
     * Tab index i and boardEntries index i always refer to the same entry, which lets onTabSelect
     * look up the entry by position.
     */
    private void setupTabs() {
        List<TabEntity> tabEntities = new ArrayList<>();
        boardEntries = new ArrayList<>();
        String block_market = ConfigManager2.getInstance().getPreferences().getString(
                "block_market_type");
        // For example "金融板块-0x1100,证监会行业-7" yields two entries; Integer.decode accepts both hex
        // with a 0x prefix and plain decimal codes.
        String[] blocks = block_market.split(",");
        for (int i = 0, len = blocks.length; i < len; i++) {
            String[] board = blocks[i].split("-");
            String drawName = board[0];
            // Names of two characters or fewer are left alone, so a name like "板块" is not cut down
            // to an empty title; "金融板块" becomes "金融".
            if (drawName.length() > 2) {
                if (drawName.startsWith("证监会")) {
                    drawName = "证监会";
                } else if (drawName.endsWith("板块")) {
                    drawName = drawName.replace("板块", "");
                } else if (drawName.endsWith("行业")) {
                    drawName = drawName.replace("行业", "");
                }
            }
            TabEntity tabEntity = new TabEntity();
            tabEntity.setIndex(i);
            tabEntity.setTitle(drawName);
            tabEntities.add(tabEntity);
            // The entry keeps the full, unshortened name, which later becomes market_name and so
            // the head title.
            boardEntries.add(new BoardEntry(board[0], new QuoteMarket(Integer.decode(board[1]))));
        }
        tabLayout = (SlidingTabLayout) findViewById(R.id.indicator);
        tabLayout.setView(tabEntities);
        tabLayout.setTextSelectColor(SkinManager.getColor("tabViewFocusTextColor"));
        tabLayout.setTextUnselectColor(SkinManager.getColor("tabViewDefaultTextColor"));
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position, View child) {
                BoardEntry entry = boardEntries.get(position);
                showMarket(entry);
            }

            @Override
            public void onTabReselect(int position, View child) {

            }
        });
    }

    private void showMarket(BoardEntry entry) {
        Bundle bundle = new Bundle();
        bundle.putString("market_name", entry.name);
        bundle.putSerializable("market_type", entry.market);
        bundle.putInt("title_type", 3);
        bundle.putInt("request_type", 3);
        // setBundle marks needsRefresh, but this bundle is applied right away, so the flag is
        // cleared again to stop the next onResume from re-selecting and re-initializing.
        setBundle(bundle);
        needsRefresh = false;
        marketList.init(getBundle());
        headView.setTitle(resolveTitle());
        marketList.onResume();
    }

    @Override
    public void skinChanged() {
        tabLayout.setTextSelectColor(SkinManager.getColor("tabViewFocusTextColor"));
        tabLayout.setTextUnselectColor(SkinManager.getColor("tabViewDefaultTextColor"));
        marketList.skinChanged();
    }

    @Override
    public synchronized void onResume() {
        super.onResume();
        if (needsRefresh) {
            needsRefresh = false;
            // Boards are matched by QuoteMarket.equals, so the incoming market and a configured
            // board count as the same when equals says so, even if they are different objects.
            QuoteMarket market = (QuoteMarket) bundle.getSerializable("market_type");
            boolean hasMarket = false;
            for (int i = 0, len = boardEntries.size(); i < len; i++) {
                BoardEntry entry = boardEntries.get(i);
                if (market.equals(entry.market)) {
                    hasMarket = true;
                    tabLayout.setCurrentTab(i);
                    showMarket(entry);
                    // The cast requires the layout's market_detail_list view to be a
                    // MarketDetailListView.
                    MarketDetailListView detailListView = (MarketDetailListView) marketList;
                    detailListView.reset();
                    break;
                }
            }

            // The market in the bundle is not one of the configured boards: the tabs are hidden
            // and the list is shown from the bundle as given.
            if (!hasMarket) {
                tabLayout.setVisibility(View.GONE);
                marketList.init(getBundle());
                headView.setTitle(resolveTitle());
                marketList.onResume();
            }
        } else {
            // No new bundle since the last apply, so the list only resumes with its current setup.
            marketList.onResume();
        }
    }

    @Override
    public void onPause() {
        marketList.onPause();
    }

    /**
     * Pairs the full board name with its market code for one tab.
     */
    private class BoardEntry {
        String name;
        QuoteMarket market;

        BoardEntry(String name, QuoteMarket market) {
            this.name = name;
            this.market = market;
        }
    }

    /**
     * Falls back from title_name to market_name to the fixed default; bundles built by showMarket
     * have no title_name, so for tab picks the board's full name is shown.
     */
    private String resolveTitle() {
        String title = getBundle().getString("title_name");
        if (CommonUtils.isBlank(title)) {
            title = getBundle().getString("market_name");
        }
        if (CommonUtils.isBlank(title)) {
            title = "板块列表";
        }
        return title;
    }
}
