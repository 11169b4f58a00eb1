/*
 * Shows two tabs in a sliding pager, with DebtToEquityFragment first and BondsSoldBackFragment
 * second, and picks the starting tab from the launching intent. onSetContentView inflates the
 * layout into the main layout. onWellebexInitPage then wires the pager, which needs those views to
 * exist.
 */
package com.wellebex.trade.other.zhuanguhuishou;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.common.base.AbstractBaseFragment;
import com.wellebex.common.base.HsBaseFragmentPagerAdapter;
import com.wellebex.trade.other.R;
import com.wellebex.widget.indicator.SlidingTabLayout;
import com.wellebex.widget.indicator.TabEntity;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AbstractTradeActivity {

	private final int firstTabIndex=0;
	private final int secondTabIndex=1;
	@Override
	protected void onSetContentView(Context context, ViewGroup rootContainer) {
		View.inflate(context, R.layout.trade_sliding_view_pager, getMainLayout());

	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		applyFontScale();
	}

	/**
	 * The fragment order here sets which page each tab index refers to, so the tab entities below
	 * must use the same order.
	 */
	private void applyFontScale(){
		SlidingTabLayout tabView= (SlidingTabLayout)findViewById(R.id.tab_view);
		ViewPager tabPager = (ViewPager)findViewById(R.id.tab_pager);
		List<AbstractBaseFragment> items = new ArrayList<AbstractBaseFragment>();
		items.add(new DebtToEquityFragment());
		items.add(new BondsSoldBackFragment());
	
		HsBaseFragmentPagerAdapter mPagerAdapter = new HsBaseFragmentPagerAdapter(
				getSupportFragmentManager());
		mPagerAdapter.setItems(items);
		tabPager.setAdapter(mPagerAdapter);
		List<TabEntity> entity = new ArrayList<TabEntity>();
		TabEntity t = new TabEntity();
		t.setIndex(firstTabIndex);
		t.setTitle("可转债转股");
		entity.add(t);
		t = new TabEntity();
		t.setIndex(secondTabIndex);
		t.setTitle("债券回售");
		entity.add(t);
		tabView.setViewPager(tabPager, entity);
		// Only the second expected value opens the second tab; a missing extra or any other value,
		// including the first expected one, opens the first.
		String fromActivity = getIntent().getStringExtra("fromActivity");
		if("1-21-4-39".equals(fromActivity)) {
			tabPager.setCurrentItem(firstTabIndex);
		}
		else if("1-21-4-40".equals(fromActivity)) {
			tabPager.setCurrentItem(secondTabIndex);
		} else{
			tabPager.setCurrentItem(firstTabIndex);
		}
		
	}
	
	@Override
	public CharSequence getCustomeTitle() {
		return "转股回售";
	}

}
