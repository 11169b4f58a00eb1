/*
 * Swipeable page view: a ViewFlipper holds one child per adapter item, and a NoticeNum shows page
 * dots. setAdapter empties the flipper and moves the data-set observer to the new adapter. Pages
 * are built only in refreshViews, when that adapter reports a change. Touches go to a
 * GestureDetector, and a fling flips the page and moves the dot in the same direction.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ViewFlipper;

import com.wellebex.common.widget.NoticeNum;
import com.wellebex.winner.trade.R;

/**
 * 支持分页指示点的FlipperView，该控件提供了一套分页指示点机制
 */
public class PointFlipper extends LinearLayout implements
		GestureDetector.OnGestureListener {

	/** 指示点控件 */
	private NoticeNum pointIndicator;
	/** 页面切换容器 */
	private ViewFlipper flipper;

	private ListAdapter adapter;

	/** 手势识别工具 */
	private GestureDetector gestureDetector;

	public PointFlipper(Context context) {
		super(context);
		initView();
	}

	public PointFlipper(Context context, AttributeSet attrs) {
		super(context,attrs);
		initView();
	}

	
	protected void initView(){
		inflate(getContext(), R.layout.trade_hold_money_view,this);
		flipper = (ViewFlipper) findViewById(R.id.trade_hold_money_flipper);
		pointIndicator = (NoticeNum) findViewById(R.id.trade_hold_money_num);
		pointIndicator.setRadioOffBack(R.drawable.common_selector_trade_radio);
		pointIndicator.setNum(0);
		gestureDetector = new GestureDetector(this.getContext(),this);
	}
	
	/**
	 * Until the new adapter calls notifyDataSetChanged or notifyDataSetInvalidated, the flipper
	 * stays empty and the dot count is unchanged.
	 */
	public void setAdapter(ListAdapter adapter){
		flipper.removeAllViews();
		if(this.adapter != null){
			this.adapter.unregisterDataSetObserver(adapterObserver);
		}
		this.adapter = adapter;
		if(this.adapter != null){
			this.adapter.registerDataSetObserver(adapterObserver);
		}
	}
	
	
	private DataSetObserver adapterObserver = new DataSetObserver() {
		
		@Override
		public void onChanged() {
			super.onChanged();
			refreshViews();
		}
		
		@Override
		public void onInvalidated() {
			super.onInvalidated();
			refreshViews();
		}
	};
	
	/**
	 * 当数据发生变化时，根据adapter刷新页面与指示点
	 */
	private void refreshViews(){
		if(adapter == null) return;
		int count = adapter.getCount();
		View convertView = null;
		View newView = null;
		// Each existing child is offered as convertView; a different returned view replaces it at
		// the same index, an identical one is kept.
		for(int index=0;index<count;index++){
			convertView = flipper.getChildAt(index);
			newView = adapter.getView(index, convertView, flipper);
			if(convertView != newView ){
				if(convertView != null){
					flipper.removeView(convertView);
				}
				flipper.addView(newView, index);
			}
		}
		// Trims pages past the new count; going from 5 pages to 3 removes the child at index 3
		// twice.
		while(flipper.getChildCount() > count){
			flipper.removeViewAt(count);
		}
		pointIndicator.setNum(count);
		
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * 左右滑动时切换页面并同步指示点
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if(adapter != null && adapter.getCount() <=1) return false;
			// Only a rightward move of more than 10 px goes back; any other fling, such as a delta
			// of 5 or -40, goes forward.
			if(e2.getX()-e1.getX()>10){//向右滑动
				flipper.setInAnimation(this.getContext(),R.anim.common_push_left_in);
				flipper.setOutAnimation(this.getContext(),R.anim.common_push_left_out);
				flipper.showPrevious();
				pointIndicator.prev();
			}else{//向左滑动
				flipper.setInAnimation(this.getContext(),R.anim.common_push_right_in);
				flipper.setOutAnimation(this.getContext(),R.anim.common_push_right_out);
				flipper.showNext();
				pointIndicator.next();
			}
		
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		
		return false;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Stops parents from taking the gesture; the event is always reported consumed, and
		// children still get it unless the detector consumed it.
		getParent().requestDisallowInterceptTouchEvent(true);
		if(gestureDetector.onTouchEvent(ev)){
			return true;
		}
		super.dispatchTouchEvent(ev);
		return true;
	}
	
	/**
	 * 设置指示点的背景色
	 * @param color
	 */
	public void setPointBackgroundColor(int color){
		pointIndicator.setBackgroundColor(color);
	}

}
