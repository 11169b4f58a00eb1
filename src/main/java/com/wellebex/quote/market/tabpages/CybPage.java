/*
 * Fills the 创业板 tab with a single MarketDetailWidget configured by a fixed Bundle, and passes page
 * resume and pause on to it.
 */
package com.wellebex.quote.market.tabpages;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.wellebex.common.model.QuoteMarket;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.market.sublist.view.MarketDetailWidget;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.winner.skin_module.SkinManager;

public class CybPage extends TimerTabPage {
  private LinearLayout contentView;
  private MarketDetailWidget marketDetailWidget;

  public CybPage(Context context, TabViewPagerController controller) {
    super(context, controller);
  }

  /**
   * The timer tick does nothing on this page; the widget receives only the onResume and onPause
   * calls below.
   */
  @Override
  protected void onRefreshDue() {

  }

  @Override
  protected void initViews() {
    inflate(getContext(), R.layout.view_vertical, this);
    contentView = (LinearLayout) findViewById(R.id.content_view);
    // All settings for the detail widget travel in this Bundle. market_type holds a Serializable
    // QuoteMarket, updown_type is stored as a byte and sequence_id as -1, so each key and its type
    // must match what MarketDetailWidget reads.
    Bundle bundle = new Bundle();
    bundle.putInt("title_type", 0);
    bundle.putInt("request_type", 0);
    bundle.putString("market_name", "创业板");
    bundle.putSerializable("market_type", new QuoteMarket(4621));
    bundle.putInt("sequence_id", -1);
    bundle.putByte("updown_type", (byte) 1);
    bundle.putInt("headview_flag", 0);
    marketDetailWidget = new MarketDetailWidget(getContext(), "", bundle);
    contentView.addView(marketDetailWidget.getView());
    SkinManager.getInstance().refreshView(this);
  }

  @Override
  protected void onPageResume() {
    super.onPageResume();
    marketDetailWidget.onResume();
  }

  @Override
  protected void onPagePause() {
    super.onPagePause();
    marketDetailWidget.onPause();
  }

  @Override
  public void onSkinChanged() {
    // Only the view tree is reskinned; the widget gets no separate skin call.
    SkinManager.getInstance().refreshView(this);
  }
}
