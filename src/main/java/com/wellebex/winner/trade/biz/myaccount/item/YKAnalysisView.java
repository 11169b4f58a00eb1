/*
 * Custom view whose drawing adds nothing to the base View yet: the one- and two-argument
 * constructors chain to the three-argument one, which runs an empty initView after super
 * construction.
 */
package com.wellebex.winner.trade.biz.myaccount.item;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class YKAnalysisView extends View {

	public YKAnalysisView(Context context) {
		this(context,null);
	}
	public YKAnalysisView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	public YKAnalysisView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	private void initView() {
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		
	}
}
