/*
 * Feeds the pager a fixed fragment list supplied through setData. getItem indexes that list
 * directly, so setData must run before any page is requested; until then getCount reports 0.
 */
package com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.Innhighlow.detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.wellebex.common.base.BaseMVPFragment;

import java.util.List;

public class InnHighLowDetailAdapter extends FragmentStatePagerAdapter
{
	private List<BaseMVPFragment> fragments;
	private List<String> titles;

	public InnHighLowDetailAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setData(List fragments, List<String> titles){
		this.fragments = fragments;
		this.titles = titles;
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
