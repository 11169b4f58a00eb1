/*
 * Initializes the module: sets the F10 server address, keeps the application context in a static
 * field, loads the page configuration and installs the OkHttp client that HttpUtil uses.
 */
package com.wellebex.winner.f10;

import android.content.Context;

import com.wellebex.common.application.ApplicationInterface;
import com.wellebex.common.config.PageConfigLoader;
import com.wellebex.winner.f10.http.HttpUtil;
import com.wellebex.winner.f10.model.BaseRequest;

import okhttp3.OkHttpClient;

public class WinnerF10 implements ApplicationInterface {
	private static Context mContext;

	private static void init(Context context, String urlConfig) {
		BaseRequest.setServerAddress(urlConfig);

		// Using the application context avoids holding an Activity statically. getmContext returns
		// null until init has run.
		mContext = context.getApplicationContext();
	}

	public static void init(Context context, String urlConfig, OkHttpClient httpClient) {
		init(context, urlConfig);

		PageConfigLoader.getInstance(context).loadPages(R.raw.f10_page_config);

		HttpUtil.setHttpClient(httpClient);
	}

	public static Context getmContext() {
		return mContext;
	}

}
