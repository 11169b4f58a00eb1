/*
 * Stores the Application and loads the fund page configuration from a raw resource on the first
 * init call only. Later calls do nothing, and getApplication returns null until init has run.
 */
package com.wellebex.winner.fund.base;

import android.app.Application;

import com.wellebex.common.application.ApplicationInterface;
import com.wellebex.common.config.PageConfigLoader;
import com.wellebex.winner.fund.R;

public class FundApplication implements ApplicationInterface {

	private static volatile boolean initialized;
	private static Application application;

	public static void init(Application application) {
		if (!initialized) {
			FundApplication.application = application;
			PageConfigLoader.getInstance(application).loadPages(R.raw.fund_page_config);
			initialized = true;
		}
	}

	public static Application getApplication() {
		return application;
	}

}
