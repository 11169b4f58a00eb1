/*
 * Keeps the Application in a static field and loads this module's page config; once the volatile
 * flag is set, later init calls do nothing, so the config is not loaded again.
 */
package com.wellebex.winner.kcb.base;

import android.app.Application;

import com.wellebex.common.application.ApplicationInterface;
import com.wellebex.common.config.PageConfigLoader;
import com.wellebex.winner.kcb.R;

public class KcbApplication implements ApplicationInterface {

	private static Application application;

	private static volatile boolean initialized = false;

	public static void init(Application app) {
		if (!initialized){
			application = app;
			PageConfigLoader.getInstance(app).loadPages(R.raw.kcb_page_config);
			initialized = true;
		}
	}

	public static Application getApplication() {
		return application;
	}
	
}
