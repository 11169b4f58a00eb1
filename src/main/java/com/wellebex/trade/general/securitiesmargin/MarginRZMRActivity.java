/*
 * Hosts a single MarginRZMRPage in a TabViewPager with the tab strip hidden. Any stock_key stock
 * from the intent is given to the page once, as a Bundle, while it is built in onWellebexInitPage.
 * onResume then only selects page 0. onDestroy stops the current page and releases the adapter
 * before the parent teardown.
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
import com.wellebex.trade.general.securitiesmargin.page.MarginRZMRPage;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 融资买入
 */
public class MarginRZMRActivity extends AbstractTradeActivity {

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
		List<TabPage> tabPages = new ArrayList<TabPage>();

		TabPage tab1 = new MarginRZMRPage(this, null);
		// The extra is read once at init and cast to Stock; it is not removed from the intent.
		Stock st = (Stock) getIntent().getSerializableExtra(
				"stock_key");
		if (st != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("stock_key", st);
			// The bundle is attached before bindActivity and before the page joins the adapter;
			// with no stock the page gets no bundle.
			tab1.setBundle(bundle);
		}

		tab1.bindActivity(this);
		tabPages.add(tab1);

		TabPageAdapter adapter = new TabPageAdapter(tabPages);
		pager.setAdapter(adapter);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume selects page 0 with no bundle, because any stock was already handed over at
		// init.
		pager.setCurrentItem(0, false);
	}

	@Override
	protected void onDestroy() {
		TabPageAdapter adapter = (TabPageAdapter) pager.getAdapter();
		// The current page is stopped before the adapter is released, and both happen before
		// super.onDestroy.
		adapter.stopPage(pager.getCurrentItem());
		adapter.release();
		super.onDestroy();
	}
}
