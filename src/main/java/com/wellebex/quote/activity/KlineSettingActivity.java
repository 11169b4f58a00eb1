/*
 * Shows the K-line settings page with two single-choice groups: three price-adjustment options and
 * two rise-style options. Each option TextView carries its value as a string tag. On page init the
 * saved values are read first, then each view whose tag matches is marked with the selected
 * drawable. A click moves the mark to the clicked view and stores its tag in the cloud settings.
 * riseView and fuquanView hold the marked view of each group, shared by setup and the click
 * listeners.
 */
package com.wellebex.quote.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.hs_person.R;

/**
 * K线设置页面
 */
public class KlineSettingActivity extends AbstractBaseActivity {
	/**
	 * K线涨跌样式
	 */
	private int riseType;
	/**
	 * K线复权类型
	 */
	private int fuquanType;

	/**
	 * The option in each group that currently shows the selected drawable; setupOption sets it and
	 * the click listeners move it.
	 */
	private TextView riseView;
	private TextView fuquanView;

	private View.OnClickListener riseClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The old mark must be cleared before riseView is reassigned below, or two rise
			// options would stay marked.
			riseView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

			ConfigManager2.getInstance().getCloudManager()
					.put("kline_rise_type", view.getTag());

			riseView = (TextView) view;
			riseView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.selected, 0);
		}
	};

	private View.OnClickListener fuquanClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Same order as the rise listener: unmark the old view, store the tag, then mark and
			// remember the clicked view.
			fuquanView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

			ConfigManager2.getInstance().getCloudManager()
					.put("kline_fuquan_type", view.getTag());

			fuquanView = (TextView) view;
			fuquanView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.selected, 0);
		}
	};

	@Override
	protected void onSetContentView(Context context, ViewGroup group) {
		View.inflate(context, R.layout.kline_setting_activity, mLayout.getContent());
	}

	private void loadSettings() {
		// Stored values come back as strings, so they are parsed. The defaults are "1" for the
		// adjustment type and "0" for the rise style. A non-numeric stored value makes
		// Integer.valueOf throw.
		fuquanType = Integer.valueOf(ConfigManager2.getInstance().getCloudManager().getString2("kline_fuquan_type", "1"));
		riseType = Integer.valueOf(ConfigManager2.getInstance().getCloudManager().getString2("kline_rise_type", "0"));
	}

	@Override
	protected void onWellebexInitPage() {
		// Settings must load before binding, because setupOption compares each view's tag with
		// these fields.
		loadSettings();
		bindOptionViews();
	}

	private void bindOptionViews() {
		setupOption((TextView) findViewById(R.id.bufuquan), 0);
		setupOption((TextView) findViewById(R.id.qianfuquan), 0);
		setupOption((TextView) findViewById(R.id.houfuquan), 0);

		setupOption((TextView) findViewById(R.id.solid), 1);
		setupOption((TextView) findViewById(R.id.hollow), 1);
	}

	private void setupOption(TextView view, int type) {
		if (type == 0) {
			// For example, with the default fuquanType 1, only the view tagged "1" is marked at
			// start.
			if (Integer.valueOf((String) view.getTag()) == fuquanType) {
				view.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.selected, 0);
				fuquanView = view;
			}
			view.setOnClickListener(fuquanClickListener);
		} else {
			if (Integer.valueOf((String) view.getTag()) == riseType) {
				view.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.selected, 0);
				riseView = view;
			}
			view.setOnClickListener(riseClickListener);
		}

	}

	@Override
	protected CharSequence getCustomeTitle() {
		return "K线设置";
	}

}
