/*
 * Activity that loads the "url" intent extra into a framework web view named "CommonWeb" and
 * registers itself with ModuleManager as a web module; its message handlers do nothing, and
 * onMessageReceive returns null.
 */
package com.jalvirex.android.ui;

import android.os.Bundle;

import com.android.thinkive.framework.activity.BaseWebActivity;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.module.IWebModule;
import com.android.thinkive.framework.module.ModuleManager;
import com.android.thinkive.framework.module.ModuleMessage;

public class WebViewActivity extends BaseWebActivity implements IWebModule {
	private String mUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ModuleManager.getInstance().registerModule(WebViewActivity.this);
		mUrl = getIntent().getStringExtra("url");
		loadUrl(mUrl);
	}

	@Override
	public String returnWebViewName() {
		// Name under which this module's web view is identified to the framework.
		return "CommonWeb";
	}

	@Override
	public void sendMessageByWebModule(AppMessage appMessage) {

	}

	@Override
	public void onModuleMessage(ModuleMessage message) {

	}

	@Override
	public String onMessageReceive(AppMessage appMessage) {
		return null;
	}

}
