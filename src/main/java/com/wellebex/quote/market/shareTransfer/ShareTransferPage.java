/*
 * Builds the share-transfer market page, a vertical scroll view holding the top entry view, the
 * tab view and three ranked lists. Each list is driven by a presenter that also receives the tab
 * view. Page lifecycle, skin and timer events are forwarded to the child views, and each timer
 * tick refreshes the top view and all three lists.
 */
package com.wellebex.quote.market.shareTransfer;

import android.content.Context;
import android.widget.LinearLayout;

import com.wellebex.common.model.QuoteMarket;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.market.tabpages.TimerTabPage;
import com.wellebex.quote.market.tabpages.tabwidget.MarketOverviewList;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.winner.skin_module.SkinManager;

public class ShareTransferPage extends TimerTabPage {


    private ShareTransferTopView topView;

    private ShareTransferMiddleView middleView;

    private MarketOverviewList risingList;
    private MarketOverviewList fallingList;
    private MarketOverviewList turnoverList;

    public ShareTransferPage(Context context, TabViewPagerController controller) {
        super(context, controller);
    }

    @Override
    protected void initViews() {
        // Inflates into this page; content_view is the container that the five child views are
        // appended to below, in display order from top to bottom.
        inflate(getContext(), R.layout.scroll_view_vertical, this);

        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.content_view);

        topView = new ShareTransferTopView(getContext());
        middleView = new ShareTransferMiddleView(getContext());

        risingList = new MarketOverviewList(getContext(), true);
        turnoverList = new MarketOverviewList(getContext());
        fallingList = new MarketOverviewList(getContext());

        // Each presenter gets a list title, the list it feeds and middleView, so all three lists
        // follow the same tab and sub-title selection.
        ShareTransferRise risepresenter = new ShareTransferRise("涨幅榜", risingList,
                middleView);
        ShareTransferFall fallPresenter = new ShareTransferFall("跌幅榜", fallingList,
                middleView);
        ShareTransferAmount amountPresenter = new ShareTransferAmount("成交额榜",
                turnoverList, middleView);
        risingList.setPresenter(risepresenter);
        fallingList.setPresenter(fallPresenter);
        turnoverList.setPresenter(amountPresenter);

        // Called only after the presenters exist, because selecting tab 0 immediately sends a
        // title to whatever listeners are registered on middleView.
        middleView.resetTab();

        contentLayout.addView(topView);
        contentLayout.addView(middleView);
        contentLayout.addView(risingList);
        contentLayout.addView(fallingList);
        contentLayout.addView(turnoverList);

        SkinManager.getInstance().registerActivity(this);

    }

    @Override
    public void onSkinChanged() {
        SkinManager.getInstance().registerActivity(this);
        middleView.skinChanged();
        risingList.refreshSkin();
        fallingList.refreshSkin();
        turnoverList.refreshSkin();
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // topView.onResume requests the listing counts again and starts the index view;
        // onPagePause stops the index view through topView.onStop.
        topView.onResume();
        risingList.onShow();
        fallingList.onShow();
        turnoverList.onShow();
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        topView.onStop();
        risingList.onHide();
        fallingList.onHide();
        turnoverList.onHide();
    }

    @Override
    public void onRefreshDue() {
        topView.timerTask();
        risingList.refreshData();
        fallingList.refreshData();
        turnoverList.refreshData();
    }

    @Override
    protected QuoteMarket getCodeType() {
        // Uses the same market code as the first entry in ShareTransferTopView's market list.
        return new QuoteMarket(7174);
    }
}
