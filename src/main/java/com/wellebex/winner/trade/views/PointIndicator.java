/*
 * Row of dot images marking the current page: setPointCount creates the dots with off images and
 * marks the first, and setCurrentPoint moves the on image.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellebex.winner.trade.R;

/**
 * 使用指示点标示当前所在分页位置的控件
 */
public class PointIndicator extends LinearLayout{

	/** 组成指示点的图片控件 */
	private ImageView[] dots ;
	/** 当前指示点的位置 （从0开始） */
	private int currentIndex = 0;
	/** 指示点总数 */
	private int count = 0;
	
	
	public PointIndicator(Context context) {
		super(context);
	}
	
	public PointIndicator(Context context, AttributeSet attrs) {
		super(context,attrs);
	}


	/**
	 * 设置指示点的数量
	 * @param count
	 */
	public void setPointCount(int count){
		// count must be at least 1, because setCurrentPoint(0) reads dots[0]; each call adds new
		// dot views to this layout.
		this.count = count;
		setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
		dots = new ImageView[count];
		for(int i=0;i<count;i++){
			dots[i] = new ImageView(getContext());
			dots[i].setImageResource(R.drawable.btn_radio_off_main);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(6, 0, 0, 0);
			dots[i].setLayoutParams(params);
			addView(dots[i]);
		}
		setCurrentPoint(0);
	}
	
	/**
	 * 设置当前指示的位置
	 * @param num
	 */
	public void setCurrentPoint(int num){
		// num must be in 0 to count-1; the old dot is turned off before the new one is turned on,
		// so passing the current index leaves that dot on.
		dots[currentIndex].setImageResource(R.drawable.btn_radio_off_main);
		dots[num].setImageResource(R.drawable.btn_radio_on_main);
		currentIndex = num;
	}
	
	
}
