/*
 * Pager adapter that serves fragments from a list supplied through setItems. getItem delegates to
 * getFragmentAt, and getCount reports zero until a list is set.
 */
package com.wellebex.common.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class HsBaseFragmentPagerAdapter extends FragmentPagerAdapter {
	List<AbstractBaseFragment> items;

	public HsBaseFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setItems(List<AbstractBaseFragment> items) {
		this.items = items;
	}

	@Override
	public Fragment getItem(int position) {
		return this.getFragmentAt(position);
	}

	/**
	 * Returns null for an unset or empty list; otherwise an out-of-range position throws from
	 * List.get.
	 */
	public AbstractBaseFragment getFragmentAt(int position) {
		if (this.items == null || this.items.size() == 0) {
			return null;
		} else {
			return this.items.get(position);
		}
	}

	@Override
	public int getCount() {
		return this.items == null ? 0 : this.items.size();
	}
}
