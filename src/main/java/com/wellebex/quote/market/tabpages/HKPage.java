/*
 * Builds the Hong Kong connect tab: a balance view followed by market lists, each
 * MarketOverviewList paired with a presenter that is given that list. The "is_show_ah_stocklist"
 * preference, read once in initViews, decides whether an AH list is created. If it is, it goes
 * between the balance view and the two connect lists. Every later method checks showAhList before
 * touching the AH list.
 */
package com.wellebex.quote.market.tabpages;

import android.content.Context;
import android.widget.LinearLayout;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.market.tabpages.tabwidget.HKBalanceView;
import com.wellebex.quote.market.tabpages.tabwidget.MarketOverviewList;
import com.wellebex.quote.market.tabpages.tabwidget.presenter.AhListPresenter;
import com.wellebex.quote.market.tabpages.tabwidget.presenter.QuoteMarketPresenter;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.winner.skin_module.SkinManager;

/**
 * 港股通页面
 */
public class HKPage extends TimerTabPage {
  private HKBalanceView balanceView;
  private MarketOverviewList ahList;
  private MarketOverviewList shList;
  private MarketOverviewList szList;
  /**
   * Fixed once initViews runs; a later change to the preference has no effect until the page is
   * built again.
   */
  private boolean showAhList;

  public HKPage(Context context, TabViewPagerController controller) {
    super(context, controller);
  }

  @Override
  protected void initViews() {
    inflate(getContext(), R.layout.scroll_view_vertical, this);
    LinearLayout widgetLayout = (LinearLayout) findViewById(R.id.content_view);
    balanceView = new HKBalanceView(getContext());
    showAhList = ConfigManager2.getInstance().getPreferences().getBoolean("is_show_ah_stocklist");

    if (showAhList) {
      ahList = new MarketOverviewList(getContext(), true);
      AhListPresenter ahListPresenter = new AhListPresenter("AH股", ahList);
      ahList.setPresenter(ahListPresenter);
    }

    // The true flag goes to whichever list is added first after the balance view: the AH list when
    // it is shown, otherwise the 港股通(沪) list.
    shList = new MarketOverviewList(getContext(), !showAhList);
    QuoteMarketPresenter shModel = new QuoteMarketPresenter(
        "港股通(沪)", shList, new QuoteMarket(9729), 160L);
    shList.setPresenter(shModel);

    szList = new MarketOverviewList(getContext());
    QuoteMarketPresenter szModel = new QuoteMarketPresenter(
        "港股通(深)", szList, new QuoteMarket(9985), 3145728L);
    szList.setPresenter(szModel);

    // The order of these addView calls fixes the on-screen order: balance view, AH list if shown,
    // 港股通(沪), then 港股通(深).
    widgetLayout.addView(balanceView);
    if (showAhList) {
      widgetLayout.addView(ahList);
    }
    widgetLayout.addView(shList);
    widgetLayout.addView(szList);
    SkinManager.getInstance().refreshView(this);
  }

  @Override
  public void onSkinChanged() {
    SkinManager.getInstance().refreshView(this);
    if (showAhList) {
      ahList.refreshSkin();
    }
    shList.refreshSkin();
    szList.refreshSkin();
  }

  @Override
  protected void onPageResume() {
    super.onPageResume();
    balanceView.onResume();
    if (showAhList) {
      ahList.onShow();
    }
    shList.onShow();
    szList.onShow();
  }

  @Override
  public void onRefreshDue() {
    balanceView.timerTask();
    if (showAhList) {
      ahList.onHide();
    }
    shList.onHide();
    szList.onHide();
  }

  @Override
  protected void onPagePause() {
    super.onPagePause();
    balanceView.onStop();
    if (showAhList) {
      ahList.onRefresh();
    }
    shList.onRefresh();
    szList.onRefresh();
  }
  @Override
  protected QuoteMarket getCodeType() {
    // Same market code that initViews gives the 港股通(沪) list.
    return new QuoteMarket(9729);
  }
}
