/*
 * Pager bar with previous and next buttons; both start disabled, and callers fetch them through
 * the getters to enable them and attach click handlers.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.wellebex.winner.trade.R;

/**
 * 带上一页、下一页按钮的分页导航控件
 *
 */
public class NavigationView extends LinearLayout{

	
	private Button preButton;
	private Button nextButton;
	public NavigationView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the buttons are children of this bar before findViewById runs.
		inflater.inflate(R.layout.winner_list_navigation_layout,this, true);
		preButton = (Button)findViewById(R.id.nav_pre_btn);
		preButton.setEnabled(false);
		nextButton = (Button)findViewById(R.id.nav_next_btn);
		nextButton.setEnabled(false);
	}

	public Button getPreButton() {
		return preButton;
	}

	public Button getNextButton() {
		return nextButton;
	}
}
