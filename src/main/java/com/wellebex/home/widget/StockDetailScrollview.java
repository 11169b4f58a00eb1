/*
 * A ScrollView that passes each scroll position change to one optional listener, so outside code
 * can react to scrolling.
 */
package com.wellebex.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 自定义ScrollView
 * 包含滚动监听 方便达到某实现效果
 *
 */

public class StockDetailScrollview extends ScrollView {
	public StockDetailScrollview(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public StockDetailScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StockDetailScrollview(Context context) {
		super(context);
	}

	/**
	 * Callback that receives the new and old horizontal and vertical scroll offsets.
	 */
	public interface onScrollChangedListener{
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	private onScrollChangedListener scrollChangedListener;


	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// With no listener set, scroll changes are not passed on from here.
		if (scrollChangedListener != null){
			scrollChangedListener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	public onScrollChangedListener getScrollChangedListener() {
		return scrollChangedListener;
	}

	/**
	 * Only one listener is held; setting another replaces it, and null detaches it.
	 */
	public void setScrollChangedListener(
			onScrollChangedListener scrollChangedListener) {
		this.scrollChangedListener = scrollChangedListener;
	}
}
