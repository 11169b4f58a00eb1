/*
 * Settings screen for the home-page IPO subscription reminder. It keeps two values in local
 * storage. The toggle writes "home_ipo_dialog_setting" as "1" or "0", and the checkbox writes
 * "is_show_trans_ipo". onSetContentView binds the views and the checkbox listener first.
 * onWellebexInitPage, which runs after the page has loaded, then sets the toggle from storage and
 * registers its listener. Every change goes through setTransIpoNoticeState, which rereads both
 * values and decides which of the example layout, the reverse-repo row and the two images to show.
 */
package com.wellebex.trade.general.ipo_v2.setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.RuntimeConfig;
import com.wellebex.common.config.TradeSysConfig;
import com.wellebex.trade.general.R;
import com.wellebex.widget.HSToggleButton;

/**
 * 首页ipo申购的一个开关
 * 
 */

public class IPONoticeSettingActivity extends AbstractBaseActivity {

	/** 是否显示首页ipo申购的开关 */
	private HSToggleButton ipoToggle;
	/** 举例Linearlayout */
	private LinearLayout exampleLayout;
	/** 下设置显示内容 */
	private TextView tipsText;
	/** 设置首页ipo申购的是是否显示 */
	private RuntimeConfig settings;
	/** 逆回购布局 */
	private LinearLayout transNoticeLayout;
	/** 开关 */
	private CheckBox showTransCheckBox;
	/** 显示条件不同时图片不同 */
	private ImageView noticeImage;

	@Override
	protected void onSetContentView(Context context, ViewGroup mainLayout) {
		// 二级页面继承AbstractBaseActivity,自定义帧布局
		View.inflate(context, R.layout.activity_ipo_notice_setting, this.getMainLayout());
		ipoToggle = (HSToggleButton) findViewById(R.id.toggle_ipo_notice);
		// 点击时首页申购时出现的举例，即hint
		exampleLayout = (LinearLayout) findViewById(R.id.linear_ipo_notice_example);
		tipsText = (TextView) findViewById(R.id.text_ipo_setting_tips);
		transNoticeLayout = (LinearLayout) findViewById(R.id.trans_ipo_notice);
		showTransCheckBox = (CheckBox) findViewById(R.id.is_show_trans);
		noticeImage = (ImageView) findViewById(R.id.notice_img);
		// The checkbox shows the inverse of the stored is_show_trans_ipo flag, so it is checked
		// when the flag is false.
		boolean isShow = ConfigManager2.getInstance().getLocalStorage().getBoolean("is_show_trans_ipo");
		showTransCheckBox.setChecked(!isShow);
		showTransCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				// Writes the negation back as the string "true" or "false", keeping the inversion.
				// The image is chosen the same way setTransIpoNoticeState picks it: checked,
				// meaning the flag is false, shows ipo_notice_img.
				ConfigManager2.getInstance().getLocalStorage()
						.setValue("is_show_trans_ipo", !isChecked + "");
				if (isChecked) {
					noticeImage.setImageResource(R.drawable.ipo_notice_img);
				} else {
					noticeImage.setImageResource(R.drawable.ipo_notice_img_trans);
				}
			}
		});
		// Applies the stored state once the views are bound. onWellebexInitPage applies it again.
		setTransIpoNoticeState();
	}

	/**
	 * 逆回购必须开启开关才可弹出询问框
	 */
	public void setTransIpoNoticeState() {
		// Kept in the settings field, which the toggle listener in onWellebexInitPage also writes
		// through.
		settings = ConfigManager2.getInstance().getLocalStorage();
		boolean isShow = ConfigManager2.getInstance().getLocalStorage().getBoolean("is_show_trans_ipo");
		// 逆回购的股东是否存在
		TradeSysConfig.TradeSysConfigItem tradeSysItem = ConfigManager2.getInstance().getTradeSysConfig()
				.getFunctionOrItem("general", "1-21-30-24-9");
		// Any value other than "1" hides both the example and the reverse-repo row, including a
		// missing key, because equals is called on the literal.
		if ("1".equals(settings.getValue("home_ipo_dialog_setting"))) {
			// Without the trade-system item under "general", the reverse-repo row stays hidden and
			// the plain image is shown, whatever the stored flag says.
			if (tradeSysItem == null) {
				transNoticeLayout.setVisibility(View.GONE);
				noticeImage.setImageResource(R.drawable.ipo_notice_img);
			} else {
				transNoticeLayout.setVisibility(View.VISIBLE);
				if (isShow) {
					// 不再显示选中
					noticeImage.setImageResource(R.drawable.ipo_notice_img_trans);
				} else {
					noticeImage.setImageResource(R.drawable.ipo_notice_img);
				}
			}
			exampleLayout.setVisibility(View.VISIBLE);
		} else {
			transNoticeLayout.setVisibility(View.GONE);
			exampleLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * 页面加载完成调用
	 */
	@Override
	protected void onWellebexInitPage() {
		settings = ConfigManager2.getInstance().getLocalStorage();
		// Both branches refresh the layouts; only the toggle position differs.
		if ("1".equals(settings.getValue("home_ipo_dialog_setting"))) {
			ipoToggle.setToggle(true);
			setTransIpoNoticeState();
		} else {
			ipoToggle.setToggle(false);
			setTransIpoNoticeState();
		}
		// Registered after the initial setToggle, so that call cannot reach this listener and the
		// stored value is not rewritten on load.
		ipoToggle.setOnToggleListener(new HSToggleButton.OnToggleListener() {
			@Override
			public void onSwitchChangeListener(View arg0, boolean arg1) {
				// 是否显示首页ipo申购的开关
				if (arg1) {
					// 当为true的时候显示
					settings.setValue("home_ipo_dialog_setting", "1");
					// The value is written before the refresh so that setTransIpoNoticeState reads
					// the new state.
					setTransIpoNoticeState();
				} else {
					// 当为false的时候不显示
					settings.setValue("home_ipo_dialog_setting", "0");
					setTransIpoNoticeState();
				}
			}
		});
		String name = getResources().getString(R.string.app_name);
		tipsText.setText(getResources().getString(R.string.ipo_srtting_tips));
	}

	/**
	 * 定制标题栏
	 */
	@Override
	protected void createTitleView() {
		super.createTitleView();
	}

	@Override
	protected CharSequence getCustomeTitle() {
		String title = getIntent().getStringExtra("title_name");
		// A missing or empty title_name extra falls back to the default title.
		if (TextUtils.isEmpty(title)) {
			title = "发行提醒设置";
		}
		return title;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	// 销毁
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
