/*
 * Hosts the trade screen as a pager of tab pages with a sliding tab strip and a header refresh
 * button. On init it gets the page list from the business object made by KcbBusinessFactory. It
 * hands a Stock from the intent to the starting page, if one is passed, and then binds the pager
 * and the tab strip. Selecting a tab notifies the leaving and entering pages and toggles the
 * refresh button, and the refresh button calls refresh() on the page the pager currently shows.
 * onResume re-shows the current page and onDestroy hides it and releases the adapter, so both rely
 * on the adapter set in onWellebexInitPage.
 */
package com.wellebex.winner.kcb.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.common.model.Stock;
import com.wellebex.common.widget.HeaderTypeName;
import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.quote.widget.tab.TabPageAdapter;
import com.wellebex.quote.widget.tab.TabViewPager;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.widget.indicator.OnTabSelectListener;
import com.wellebex.widget.indicator.SlidingTabLayout;
import com.wellebex.widget.indicator.TabEntity;
import com.wellebex.winner.kcb.R;
import com.wellebex.winner.kcb.factory.KcbBusinessFactory;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.inter.TradeMainBusiness;
import com.wellebex.winner.trade.utils.RefreshAnimationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易主页
 */
public class KcbTradeMainActivity extends AbstractTradeActivity implements TabViewPagerController, OnTabSelectListener {

	/**
	 * Supplies the tab pages and the lookup from activity id to tab; when it is null the pager
	 * gets no adapter.
	 */
	private TradeMainBusiness mainBusiness;

	private SlidingTabLayout tabLayout;

	private TabViewPager viewPager;

	/**
	 * Index of the tab last reported by onTabSelect; starts at 0 and is compared with the new
	 * position so that a repeat selection is skipped.
	 */
	private int currentTab;

	private List<TabPage> tabPages;

	@Override
	protected void onSetContentView(Context context, ViewGroup mainLayout) {
		View.inflate(context, R.layout.kcb_main_layout, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();

		// Starting tab from the launching intent, defaulting to the first tab; it is used both as
		// an index into tabPages and as the pager position, so it must be below the page count
		// (four with KcbMainBusiness).
		int index = getIntent().getIntExtra("index", 0);

		mainBusiness = KcbBusinessFactory.createMainBusiness(getActivityId());
		tabLayout = (SlidingTabLayout) findViewById(R.id.kcb_tab_view);
		tabLayout.setOnTabSelectListener(this);

		viewPager = (TabViewPager) findViewById(R.id.tab_pager);
		if (mainBusiness != null) {
			// This activity is passed both as the host Activity and as the controller whose
			// onTabChange lets pages switch tabs.
			tabPages = mainBusiness.getTabPages(this, this);
			// 传入了股票信息时，交给初始显示的子Page
			Stock stock = (Stock) getIntent().getSerializableExtra("stock_key");
			if (stock != null) {
				// Only the page at the starting index gets the stock, under the same "stock_key"
				// key it arrived with.
				TabPage page = tabPages.get(index);
				Bundle bundle = new Bundle();
				bundle.putSerializable("stock_key", stock);
				page.setBundle(bundle);
			}
			TabPageAdapter adapter = new TabPageAdapter(tabPages);
			viewPager.setAdapter(adapter);
		}

		// The strip gets four untitled entries from getSlidingModels, one for each page that
		// KcbMainBusiness creates.
		tabLayout.setViewPager(viewPager, getSlidingModels());


		// Once the pager points at the starting index, that page is shown explicitly.
		viewPager.setCurrentItem(index);
		((TabPageAdapter) viewPager.getAdapter()).showPage(viewPager.getCurrentItem());
	}

	@Override
	protected void createTitleView() {
		super.createTitleView();

		// The tag "head_btn_refresh" is the one that updateRefreshButton and onHeaderClick look
		// up.
		mHeaderView.setButtons(1, new HeaderTypeName(
				"head_btn_refresh", null));

		// The first tab is assumed at creation, so the button starts visible.
		updateRefreshButton(0);

	}

	private void updateRefreshButton(int tabIndex) {
		if (mHeaderView != null) {
			// With KcbMainBusiness, tabs 0 to 2 (buy, sell, withdraw) show refresh and tab 3, the
			// query list, hides it.
			int visibility = (tabIndex < 3 ? View.VISIBLE : View.GONE);
			mHeaderView.setButtonVisibility("head_btn_refresh", visibility);
		}
	}

	@Override
	public void onHeaderClick(String tag) {

		super.onHeaderClick(tag);
		// Spins the refresh icon and asks the page currently shown to reload.
		if (("head_btn_refresh").equals(tag)) {
			RefreshAnimationUtils.startRefreshAnimation(mHeaderView
					.findViewWithTag(("head_btn_refresh")));
			getCurrentPage().refresh();
		}
	}

	/**
	 * Returns null when there is no adapter or page list, or when the pager reports position -1.
	 */
	private TabPage getCurrentPage() {
		TabPageAdapter adapter = (TabPageAdapter) viewPager.getAdapter();
		if (adapter == null || adapter.getPages() == null) {
			return null;
		}
		int pos = viewPager.getCurrentItem();
		if (-1 == pos) {
			return null;
		}
		return adapter.getPages().get(pos);
	}

	@Override
	protected void onResume() {
		super.onResume();
		((TabPageAdapter) viewPager.getAdapter()).showPage(viewPager.getCurrentItem());
	}

	/**
	 * Tab对应的标题
	 */
	public List<TabEntity> getSlidingModels() {
		// One untitled entry per tab; the count has to match the number of pages so that the strip
		// and the pager line up.
		List<TabEntity> list = new ArrayList<TabEntity>();
		TabEntity entity = new TabEntity();
		entity.setTitle("");
		list.add(entity) ;

		entity = new TabEntity();
		entity.setTitle("");
		list.add(entity) ;

		entity = new TabEntity();
		entity.setTitle("");
		list.add(entity) ;

		entity = new TabEntity();
		entity.setTitle("");
		list.add(entity) ;

		return list ;
	}

	@Override
	public void onTabChange(String typeName, Bundle bundle) {
		if (mainBusiness == null) {
			return;
		}
		// With KcbMainBusiness every type name maps to 0; a result of -1 means no matching tab,
		// and the request is then ignored.
		int pos = mainBusiness.getTabIndexByActivityId(typeName);
		if (pos != -1) {
			// The pager and the strip are both moved so they stay in step, and the bundle goes to
			// the target page.
			viewPager.setCurrentItem(pos, bundle);
			tabLayout.setCurrentTab(pos);
		}
	}

	@Override
	protected void onDestroy() {
		// The shown page is hidden before the adapter releases all pages.
		TabPageAdapter adapter = (TabPageAdapter) viewPager.getAdapter();
		adapter.hidePage(viewPager.getCurrentItem());
		adapter.release();
		super.onDestroy();
	}

	@Override
	public void onTabSelect(int position, View tabName) {
		// Both the leaving page and the entering page get onTabSwitch, so each can react to losing
		// or gaining focus.
		if (currentTab != position) {
			tabPages.get(currentTab).onTabSwitch();
			currentTab = position;
			tabPages.get(position).onTabSwitch();
			updateRefreshButton(position);
		}
	}

	@Override
	public void onTabReselect(int position, View tabName) {

	}

	@Override
	public CharSequence getCustomeTitle() {
		return "";
	}

}
