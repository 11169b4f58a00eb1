/*
 * Hosts a single MarginMQHQPage in a TabViewPager whose tab strip is hidden but still linked to
 * the pager. onWellebexInitPage creates the page, binds it to this activity and sets up the
 * adapter. It also assigns pager, which onResume and onDestroy rely on, so init must run first.
 * onResume selects page 0, passing the stock_key stock from the intent when present. onDestroy
 * stops the current page and releases the adapter before the parent teardown.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.common.model.Stock;
import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.quote.widget.tab.TabPageAdapter;
import com.wellebex.quote.widget.tab.TabView;
import com.wellebex.quote.widget.tab.TabViewPager;
import com.wellebex.trade.general.R;
import com.wellebex.trade.general.securitiesmargin.page.MarginMQHQPage;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 买券还券
 */
public class MarginMQHQActivity extends AbstractTradeActivity {

	private TabViewPager pager;

	@Override
	protected void onSetContentView(Context context, ViewGroup mainContent) {
		View.inflate(context, R.layout.underline_tab_layout, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();

		TabView view = (TabView) findViewById(R.id.tab_view);
		view.setVisibility(View.GONE);

		pager = (TabViewPager) findViewById(R.id.tab_pager);
		// The hidden tab view is attached to the pager before the adapter is set.
		pager.setTabView(view);
		List<TabPage> tabPages = new ArrayList<TabPage>();

		TabPage tab1 = new MarginMQHQPage(this, null);
		// The page is bound to this activity before it joins the adapter.
		tab1.bindActivity(this);
		tabPages.add(tab1);

		TabPageAdapter adapter = new TabPageAdapter(tabPages);
		pager.setAdapter(adapter);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The intent's stock is handed to the page on the first resume only, then removed from
		// the intent so a later return keeps the page's current selection.
		Serializable stockSerializable = getIntent().getSerializableExtra(
				"stock_key");
		if (stockSerializable != null) {
			// The extra is cast to Stock, so the value under stock_key must be a Stock.
			Stock stock = (Stock) stockSerializable;
			Bundle bundle = new Bundle();
			bundle.putSerializable("stock_key", stock);
			getIntent().removeExtra("stock_key");
			pager.setCurrentItem(0, bundle);
		} else {
			// With no stock, page 0 is selected without a bundle.
			pager.setCurrentItem(0, false);
		}
	}

	@Override
	protected void onDestroy() {
		TabPageAdapter adapter = (TabPageAdapter) pager.getAdapter();
		// The current page is stopped first, then the adapter is released, and only then does the
		// parent's onDestroy run.
		adapter.stopPage(pager.getCurrentItem());
		adapter.release();
		super.onDestroy();
	}
	
	
}
