/*
 * Stores the Application and loads this module's page configuration the first time init is called.
 */
package com.wellebex.trade.other.app;

import android.app.Application;

import com.wellebex.common.config.PageConfigLoader;
import com.wellebex.trade.other.R;

/**
 * APP初始化
 */
public class AppContext {

	private static volatile boolean isInited;
	private static Application application;

	/**
	 * Only the first call takes effect; later calls change nothing, even when given another
	 * Application.
	 */
	public static void init(Application application) {
		if (!isInited) {
			AppContext.application = application;
			PageConfigLoader pageConfigLoader = PageConfigLoader.getInstance(application);
			pageConfigLoader.loadPages(R.raw.trade_other_page_config);
			isInited = true;
		}
	}
	
	/**
	 * Returns null until init has run. getInstance returns the same value.
	 */
	public static Application getApplication(){
		return application;
	}

	public static Application getInstance() {
		return application;
	}
	
}
