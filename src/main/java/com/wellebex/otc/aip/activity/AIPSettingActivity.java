/*
 * Shows two AIPSettingOfEachFragment instances in a swipeable pager with a sliding tab strip above
 * it, one in periodic mode and one not. onSetContentView inflates the pager layout.
 * onWellebexInitPage then builds the fragments, the adapter and the tab entries, links the tab
 * strip to the pager and selects the first tab.
 */
package com.wellebex.otc.aip.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.common.base.AbstractBaseFragment;
import com.wellebex.common.base.HsBaseFragmentPagerAdapter;
import com.wellebex.otc.R;
import com.wellebex.widget.indicator.SlidingTabLayout;
import com.wellebex.widget.indicator.TabEntity;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.utils.ColorHelper;

import java.util.ArrayList;
import java.util.List;

public class AIPSettingActivity extends AbstractTradeActivity {
	/**
	 * Tab ids follow the order the fragments are added to pages: id 0 is the periodic fragment and
	 * id 1 is the other one.
	 */
	private final  int periodicTabIndex = 0;
	private final  int totalTabIndex = 1;

	@Override
	protected void onSetContentView(Context context, ViewGroup content) {
		View.inflate(context, R.layout.trade_sliding_view_pager, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();

		applyFontScale();
	}

	/**
	 * Builds the whole tabbed page, not just fonts. It looks up views from the inflated layout, so
	 * it can only run after onSetContentView.
	 */
	private void applyFontScale() {
		SlidingTabLayout tabLayout = (SlidingTabLayout) findViewById(R.id.tab_view);
		ViewPager viewPager = (ViewPager) findViewById(R.id.tab_pager);
		List<AbstractBaseFragment> pages = new ArrayList<>();

    AIPSettingOfEachFragment periodicFragment = new AIPSettingOfEachFragment();
    // The first fragment gets periodic mode on and the second gets it off; both share the same
    // class.
    periodicFragment.setPeriodicMode(true);

    AIPSettingOfEachFragment totalFragment = new AIPSettingOfEachFragment();
    totalFragment.setPeriodicMode(false);

    pages.add(periodicFragment);
    pages.add(totalFragment);
    HsBaseFragmentPagerAdapter pagerAdapter = new HsBaseFragmentPagerAdapter(getSupportFragmentManager());
		pagerAdapter.setItems(pages);
		viewPager.setAdapter(pagerAdapter);
		List<TabEntity> tabEntityList = new ArrayList();
		TabEntity menuEntity = new TabEntity();
		menuEntity.setTabId(periodicTabIndex);
		menuEntity.setTabTitle("每期金额定投");
		tabEntityList.add(menuEntity);
		menuEntity = new TabEntity();
		menuEntity.setTabId(totalTabIndex);
		menuEntity.setTabTitle("总金额定投");
		tabEntityList.add(menuEntity);

		tabLayout.setTextSelectColor(ColorHelper.getColor(R.color._eb333b));
		tabLayout.setTextUnselectColor(ColorHelper.getColor(R.color.c3_text_main));
		tabLayout.setTextsize(15);

		// The tab list and the page list must match in length and order, because tab i switches
		// the pager to page i.
		tabLayout.setViewPager(viewPager,tabEntityList);
		tabLayout.setCurrentTab(0);
	}

	@Override
	public CharSequence getCustomeTitle() {
		return "基金定投";
	}
}
