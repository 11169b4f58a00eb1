/*
 * Settings row built from an inflated layout holding a left title and a right description. The
 * two-argument constructor, used when inflating from XML, reads the custom left_title and
 * right_desc attributes and shows the description only when one is given.
 */
package com.wellebex.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.hs_person.R;

public class SettingItemView extends RelativeLayout {
	private TextView leftTitle,rightDesc;

	public SettingItemView(Context context) {
		super(context);
		initView();
	}

	public SettingItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public SettingItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		// Only this constructor reads the attributes; the other two leave the texts as the layout
		// defines them.
		String titleString = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto","left_title");
		leftTitle.setText(titleString);
		String descString = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto","right_desc");
		if (descString != null) {
			rightDesc.setVisibility(VISIBLE);
			rightDesc.setText(descString);
		}
	}
	
	private void initView() {
		// The layout is inflated without a parent and then added, so it becomes a single child of
		// this RelativeLayout.
		View view = View.inflate(getContext(), R.layout.setting_item_view,
				null);
		leftTitle = (TextView) view.findViewById(R.id.TV_left_Title);
		rightDesc = (TextView) view.findViewById(R.id.TV_right_desc);
		ImageView imageMore = (ImageView) view.findViewById(R.id.IV_right_more);
		addView(view);
	}
	
	/**
	 * 给右边描述设置文字
	 */
	public void setTvRightDescText(String desc) {
		rightDesc.setText(desc);
	}
}
