/*
 * Inflates the securities-subscription shortcut into its parent and opens the trade screen for
 * route "1-21-52" when the entry is tapped.
 */
package com.wellebex.home.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.home.R;
import com.wellebex.winner.trade.utils.ActivityRouter;

/**
 * 证券申购
 */
public class IpoEntryWidget extends ShortcutEntryView {
	protected Activity hostActivity;

	public IpoEntryWidget(Activity activity,Handler mHandler) {
		super(activity,mHandler);
		this.hostActivity=activity;
	}


	@Override
	public void getView(ViewGroup parent) {
		LayoutInflater mLayoutInflater = LayoutInflater.from(hostActivity);
		View mView = mLayoutInflater.inflate(R.layout.ipo_layout_widget, parent);

		// inflate attached the layout and returned the parent, so ipo_ll is looked up there; each
		// tap passes a new empty Intent to ActivityRouter.
		mView.findViewById(R.id.ipo_ll).setOnClickListener(new
				 View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				ActivityRouter.openTradeActivity(hostActivity, "1-21-52", intent);
			}
		});

	}

	@Override
	public void OnCreate() {
	}

}
