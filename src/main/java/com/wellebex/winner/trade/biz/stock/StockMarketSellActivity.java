/*
 * Hosts the market-price sell page as the only page of a pager whose tab bar is hidden. The
 * pager's adapter holds the page. onResume shows page 0 without animation, and onDestroy pauses
 * the current page and destroys all pages before the activity's own destruction runs.
 */
package com.wellebex.winner.trade.biz.stock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.quote.widget.tab.TabPageAdapter;
import com.wellebex.quote.widget.tab.TabViewPager;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.stock.page.TradeStockMarketSellPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 市价卖出
 * 
 */
public class StockMarketSellActivity extends AbstractTradeActivity {

	private TabViewPager viewPager;

	@Override
	protected void onSetContentView(Context paramContext, ViewGroup paramViewGroup) {
		View.inflate(paramContext, R.layout.underline_tab_layout, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();

		// With a single page, the tab strip is hidden.
		findViewById(R.id.tab_view).setVisibility(View.GONE);
		viewPager = (TabViewPager) findViewById(R.id.tab_pager);

		List<TabPage> pages = new ArrayList<TabPage>();
		TabPage page;
		page = new TradeStockMarketSellPage(this, null);
		page.setActivity(this);
		pages.add(page);
		TabPageAdapter adapter = new TabPageAdapter(pages);
		viewPager.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Selects the only page with no scroll animation each time the screen resumes.
		viewPager.setCurrentItem(0, false);
	}

	@Override
	protected void onDestroy() {
		TabPageAdapter adapter = (TabPageAdapter) viewPager.getAdapter();
		// The current page is paused before all pages are destroyed, and both steps run before
		// super.onDestroy.
		adapter.pausePage(viewPager.getCurrentItem());
		adapter.destroyPages();
		super.onDestroy();
	}
}
