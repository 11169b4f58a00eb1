/*
 * A column header cell that shows a title and a sort-direction icon. It inflates its layout
 * directly into itself. setSortImageView picks the icon and title color from the sign of the
 * direction. updateTitleColor can only set the highlighted color, never clear it.
 */
package com.wellebex.newmystock.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hs_quote.R;
import com.wellebex.winner.skin_module.SkinManager;

public class DragItemTitle extends LinearLayout {
	private View contentView;
	private LayoutParams layoutParams;
	private TextView titleView;
	private ImageView sortImage;
	
	public DragItemTitle(Context context, LayoutParams params) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with this as root attaches the layout and returns this view, so contentView is
		// the header itself and the params apply to it.
		contentView = inflater.inflate(R.layout.new_mystock_drag_item_title_layout, this);
		contentView.setLayoutParams(params);
		layoutParams = params;
		findViews();
	}

	/**
	 * 查找选项中的控件
	 */
	private void findViews() {
		titleView = (TextView) contentView.findViewById(R.id.my_stock_drag_item_title);
		sortImage = (ImageView) contentView.findViewById(R.id.my_stock_sort);
	}
	
	/**
	 * 设置选项中的标题
	 * @param title
	 */
	public void setTitle(String title ) {
		// The size is fixed at 14sp on every call, whatever the layout declares.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		titleView.setText(title);
	}
	
	/**
	 * 设置排序图片
	 * @param direction 正数表示由低到高，负数表示由高到低, 0为不上色
	 */
	public void setSortImageView(int direction) {
		if(direction == 0)
		{
			sortImage.setImageResource(R.drawable.new_icon_default_sort);	
			int color = SkinManager.getColor("stockDragItemTitleText");
			titleView.setTextColor(this.getResources().getColor(R.color.skin_tc_999999_5e616c_night));
		}
		else
		{
			if(direction > 0){
				sortImage.setImageResource(R.drawable.new_icon_low_to_high);
			}else
			{
				sortImage.setImageResource(R.drawable.new_icon_high_to_low);
			}	
			titleView.setTextColor(this.getResources().getColor(R.color.skin_g2_stock_rise));
		}
	}
	
	/**
	 * Zero leaves the current color as is; resetting to grey needs setSortImageView(0).
	 */
	public void updateTitleColor(int sort)
	{
		if(sort != 0){
			titleView.setTextColor(this.getResources().getColor(R.color.skin_g2_stock_rise));
		}
	}
}
