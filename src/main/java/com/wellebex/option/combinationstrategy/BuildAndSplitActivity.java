/*
 * Hosts two swipeable pages, one for building a combination and one for splitting it, under a
 * sliding tab bar. On init it reads the starting tab index and the exchange type from the
 * launching intent and looks up the tab bar and pager. It then creates both page fragments, hands
 * each the exchange type through setAccountId, and binds them to the pager and the tabs.
 */
package com.wellebex.option.combinationstrategy;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.option.R;
import com.wellebex.option.combinationstrategy.base.BaseMVPFragment;
import com.wellebex.option.combinationstrategy.pages.BuildPage;
import com.wellebex.option.combinationstrategy.pages.SplitPage;
import com.wellebex.widget.indicator.SlidingTabLayout;
import com.wellebex.widget.indicator.TabEntity;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 组合构建与拆分的Activity
 */

public class BuildAndSplitActivity extends AbstractTradeActivity {

	private ViewPager viewPager;
	private List<BaseMVPFragment> pages;
	private SlidingTabLayout tabLayout;
	private List<TabEntity> tabs;
	private String exchangeType;

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		// Starting tab position. Tabs are added below in a fixed order, so 0 selects the build
		// page and 1 the split page; the value defaults to 0 when the extra is absent.
		int index = getIntent().getIntExtra("index", 0);
		exchangeType = getIntent().getStringExtra("exchange_type");
		// Must run before setupPages, because setupPages uses the tab bar and pager that this call
		// looks up.
		applyFontScale();
		setupPages(index);
	}

	@Override
	protected void onSetContentView(Context mContext, ViewGroup viewGroup) {

		View.inflate(mContext, R.layout.build_split_activity, getMainLayout());
	}

	private void setupPages(int index) {

		tabs = new ArrayList<>();
		pages = new ArrayList<>();

		TabEntity buildEntity = new TabEntity();
		buildEntity.setTitle("组合构建");

		TabEntity splitEntity = new TabEntity();
		splitEntity.setTitle("组合拆分");

		// Tabs and pages are added in the same order, so tab position i always matches pager
		// position i.
		tabs.add(buildEntity);
		tabs.add(splitEntity);

		BuildPage buildFragment = new BuildPage();
		buildFragment.setAccountId(exchangeType);

		SplitPage splitFragment = new SplitPage();
		splitFragment.setAccountId(exchangeType);

		pages.add(buildFragment);
		pages.add(splitFragment);

		PageAdapter adapter = new PageAdapter(getSupportFragmentManager(), pages);
		viewPager.setAdapter(adapter);

		tabLayout.setViewPager(viewPager, tabs);
		// Jumps to the requested start tab, which only works once the pager has been bound to the
		// tabs.
		tabLayout.setCurrentTab(index, true);
	}

	/**
	 * Serves the pre-built fragment instances by position from the list the activity passes in.
	 */
	private class PageAdapter extends FragmentPagerAdapter {

		private List<BaseMVPFragment> fragments;

		public PageAdapter(FragmentManager fm, List<BaseMVPFragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments == null ? 0 : fragments.size();
		}
	}

	private void applyFontScale() {
		tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
	}

	@Override
	public CharSequence getCustomeTitle() {
		return "组合策略";
	}


}
