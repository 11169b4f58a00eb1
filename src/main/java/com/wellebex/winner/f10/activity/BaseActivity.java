/*
 * Base screen that may set a secure window flag, lets subclasses build their content, then fills a
 * custom title bar. The bar's back button calls onBackPressed and its text comes from
 * getTitleText; the title is read after initContent, so fields set there can shape it.
 */
package com.wellebex.winner.f10.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.f10.R;

public class BaseActivity extends Activity {
	private ImageButton backButton;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_SECURE is applied only when CommonUtils.isConfigValueEmptyL() returns false.
		if (!CommonUtils.isConfigValueEmptyL()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
					WindowManager.LayoutParams.FLAG_SECURE); // 设置安全模式
		}
		// The custom-title feature must be requested before initContent calls setContentView, and
		// the title layout can only be set after that.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		initContent(savedInstanceState);
		initTitleBar();
	}

	protected void initContent(Bundle savedInstanceState) {

	}

	private void initTitleBar() {
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_layout);
		backButton = (ImageButton) findViewById(R.id.back_button);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		titleView = (TextView) findViewById(R.id.text_tv);
		titleView.setText(getTitleText());
	}

	protected String getTitleText() {
		return getString(R.string.app_name);
	}

}
