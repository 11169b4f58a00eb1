/*
 * Shows one debt swap page inside a tab pager, with the tab strip hidden because there is only one
 * tab. onWellebexInitPage builds the pager and its adapter. onResume and onDestroy then reuse the
 * tabPager field, so they rely on that setup having run first.
 */
package com.wellebex.trade.other.debtswap;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.quote.widget.tab.TabPageAdapter;
import com.wellebex.quote.widget.tab.TabView;
import com.wellebex.quote.widget.tab.TabViewPager;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 债券转股的Activity<br>
 */
public class DebtSwapActivity extends AbstractTradeActivity {
	/**
	 * Set in onWellebexInitPage; onResume and onDestroy dereference it, so that method must run
	 * first.
	 */
	private TabViewPager tabPager;

	@Override
	protected void onSetContentView(Context context, ViewGroup group) {
		// Inflates the shared underline tab layout into the main layout; the tab_view and
		// tab_pager ids looked up later come from it.
		View.inflate(context, R.layout.underline_tab_layout, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {

		super.onWellebexInitPage();
		TabView tabView = (TabView) findViewById(R.id.tab_view);
		tabView.setVisibility(View.GONE);
		tabPager = (TabViewPager) findViewById(R.id.tab_pager);
		tabPager.setTabView(tabView);
		List<TabPage> pages = new ArrayList<TabPage>();
		TabPage page = new DebtSwapPage(this, null);
		page.setActivity(this);
		pages.add(page);

		TabPageAdapter adapter = new TabPageAdapter(pages);
		tabPager.setAdapter(adapter);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Selects the only page on every resume, without animation.
		tabPager.setCurrentItem(0, false);
	}
	
	@Override
	protected void onDestroy() {
		// Pauses the page on screen before all pages are destroyed, then lets the base class
		// finish teardown.
		TabPageAdapter adapter = (TabPageAdapter) tabPager.getAdapter();
		adapter.pausePage(tabPager.getCurrentItem());
		adapter.destroyPages();
		super.onDestroy();
	}

}
