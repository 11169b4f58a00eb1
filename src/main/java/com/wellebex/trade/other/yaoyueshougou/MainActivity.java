/*
 * Hosts a three-page tabbed screen: it inflates a layout holding a SlidingTabLayout and a
 * ViewPager, fills the pager with two OfferPurchaseFragment pages and one OfferInfoListFragment
 * page, and binds the tab strip to the pager. The second purchase page differs from the first only
 * in that enableBuyMode is called on it before it is added. The setup runs from onWellebexInitPage
 * after the superclass has initialised, and the starting page is chosen from the fromActivity
 * intent extra.
 */
package com.wellebex.trade.other.yaoyueshougou;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.common.base.AbstractBaseFragment;
import com.wellebex.common.base.HsBaseFragmentPagerAdapter;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.yaoyueshougou.view.OfferInfoListFragment;
import com.wellebex.trade.other.yaoyueshougou.view.OfferPurchaseFragment;
import com.wellebex.widget.indicator.SlidingTabLayout;
import com.wellebex.widget.indicator.TabEntity;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AbstractTradeActivity{

	@Override
	protected void onSetContentView(Context context, ViewGroup container) {
		// Inflates into getMainLayout() rather than the container parameter, so the tab views
		// exist before the page setup looks them up with findViewById.
		View.inflate(context, R.layout.trade_sliding_view_pager, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		applyFontScale();
	}

	/**
	 * 初始化标签栏及其页面
	 */
	private void applyFontScale() {
		// The views looked up here come from the layout inflated in onSetContentView, so this
		// setup must run after it.
		SlidingTabLayout tabView = (SlidingTabLayout) findViewById(R.id.tab_view);
		ViewPager tabPager = (ViewPager) findViewById(R.id.tab_pager);
		// 加载SlideTabPager的页面
		List<AbstractBaseFragment> mTabContentLayouts = new ArrayList<AbstractBaseFragment>();
		mTabContentLayouts.add(new OfferPurchaseFragment());

		OfferPurchaseFragment fragment = new OfferPurchaseFragment();
		fragment.enableBuyMode();
		mTabContentLayouts.add(fragment);

		mTabContentLayouts.add(new OfferInfoListFragment());

		HsBaseFragmentPagerAdapter mTabContentAdapter = new HsBaseFragmentPagerAdapter(getSupportFragmentManager());

		mTabContentAdapter.setItems(mTabContentLayouts);
		tabPager.setAdapter(mTabContentAdapter);
		// One TabEntity per pager page, with indices 0 to 2 matching the order in which the
		// fragments were added to the adapter list.
		List<TabEntity> mSubTabEntities = new ArrayList<TabEntity>();
		TabEntity firstTab = new TabEntity();
		firstTab.setIndex(0);
		firstTab.setTitle("");
		mSubTabEntities.add(firstTab);
		TabEntity secondTab = new TabEntity();
		secondTab.setIndex(1);
		secondTab.setTitle("");
		mSubTabEntities.add(secondTab);
		TabEntity thirdTab = new TabEntity();
		thirdTab.setIndex(2);
		thirdTab.setTitle("");
		mSubTabEntities.add(thirdTab);
		tabView.setViewPager(tabPager, mSubTabEntities);
		// A missing extra gives null, which no equals branch matches, so the pager falls back to
		// the first page.
		String flag = getIntent().getStringExtra("fromActivity");
		if ("".equals(flag)) {
			tabPager.setCurrentItem(0);
		} else if ("".equals(flag)) {
			tabPager.setCurrentItem(1);
		} else if ("".equals(flag)) {
			tabPager.setCurrentItem(2);
		} else {
			tabPager.setCurrentItem(0);
		}
	}

	@Override
	public CharSequence getCustomeTitle() {
		return "";
	}

}
