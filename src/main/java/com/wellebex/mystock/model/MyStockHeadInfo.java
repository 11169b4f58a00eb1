package com.wellebex.mystock.model;

public class MyStockHeadInfo {

	private String title;
	private int count;
	private MyStockHeadType type;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public MyStockHeadType getType() {
		return type;
	}

	public void setType(MyStockHeadType type) {
		this.type = type;
	}

	/** The icon drawable of the item (kept in count, which the more-list holder reads). */
	public int getIconRes() {
		return getCount();
	}

	public void setIconRes(int iconRes) {
		setCount(iconRes);
	}
}
