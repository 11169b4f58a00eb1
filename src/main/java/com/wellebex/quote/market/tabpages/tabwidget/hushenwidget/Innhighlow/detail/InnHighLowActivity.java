/*
 * Hosts two pages of stock lists, new highs and new lows, in a ViewPager. Each page is an
 * InnHighLowDetailFragment built from a RankListModel with focus type "1" or "2".
 * onWellebexInitPage builds the pager and its adapter and reads the starting tab from the "index"
 * extra. createTitleView then adds a header whose TabLayout is bound to that pager, so it depends
 * on the pager and adapter already existing. Each tab uses a custom view whose text selected state
 * follows tab selection.
 */
package com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.Innhighlow.detail;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.market.tabpages.model.RankListModel;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;

public class InnHighLowActivity extends AbstractBaseActivity implements
		View.OnClickListener
{
	private TabLayout tabLayout;
	private ViewPager viewPager;
	private ArrayList<String> tabTitles;
	private ArrayList<InnHighLowDetailFragment> fragments;
	private InnHighLowDetailAdapter adapter;
	/**
	 * The tab to open first, from the intent extra "index" with default 0. A value outside 0 to 1
	 * matches no tab in the loop below, so none is selected explicitly.
	 */
	private int selectedIndex;

	@Override
	protected void onWellebexInitPage() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tabTitles = new ArrayList<>();
		//tabTitles和fragment顺序必须对应
		tabTitles.add("创新高");
		tabTitles.add("创新低");
		fragments = new ArrayList<>();
		RankListModel highRankListModel = new RankListModel("创新高","1","");
		fragments.add(InnHighLowDetailFragment.newInstance(highRankListModel));
		RankListModel lowRankListModel = new RankListModel("创新低","2","");
		fragments.add(InnHighLowDetailFragment.newInstance(lowRankListModel));
		adapter = new InnHighLowDetailAdapter(getSupportFragmentManager());
		adapter.setData(fragments, tabTitles);
		viewPager.setAdapter(adapter);
		selectedIndex = getIntent().getIntExtra("index", 0);
	}

	@Override
	protected void onSetContentView(final Context context,
			final ViewGroup parent) {
		View.inflate(context, R.layout.quote_innhigh_low_activity,
				mLayout.getContent());
	}

	@Override
	protected void createTitleView() {
		preCreateTitleView();

		View headView = getLayoutInflater().inflate(
				R.layout.quote_innhigh_low_headview, null);
		// Added at index 0 so the header sits above the page content.
		getMainLayout().addView(headView, 0);

		setImmersive(headView);

		tabLayout = (TabLayout) findViewById(R.id.tablayout);
		findViewById(R.id.btn_back).setOnClickListener(this);

		// setupWithViewPager rebuilds the tabs from the adapter, so the custom tab views must be
		// set after this call or they would be replaced.
		tabLayout.setupWithViewPager(viewPager);

		for(int i = 0; i < adapter.getCount(); i ++){
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			tab.setCustomView(R.layout.quote_tab_item);
			TextView tabText= (TextView) tab.getCustomView().findViewById(R.id.tab_text);
			tabText.setText(tabTitles.get(i));
			if(i == selectedIndex){
				tab.select();
				tabText.setSelected(true);
			} else {
				tabText.setSelected(false);
			}
		}

		// Keeps each tab's text selected flag in step with the TabLayout, so the selected style
		// follows swipes as well as taps.
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
		{
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				View selected = tab.getCustomView();
				TextView text = (TextView) selected.findViewById(R.id.tab_text);
				text.setSelected(true);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				View selected = tab.getCustomView();
				TextView text = (TextView) selected.findViewById(R.id.tab_text);
				text.setSelected(false);
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		//刷新换肤
		SkinManager.getInstance().refreshView(headView);
	}

	@Override
	public void onClick(View v) {
		// The back button is the only view given this listener, so any click here closes the page.
		finish();
	}
}
