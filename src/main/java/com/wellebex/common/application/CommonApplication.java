/*
 * One-time entry point for the shared module. init hands the Application to ApplicationHolder,
 * loads page definitions from the raw page_config resource, then initialises utilities and
 * configuration. getApplication throws until init has run.
 */
package com.wellebex.common.application;

import android.app.Application;

import com.wellebex.common.R;
import com.wellebex.common.config.PageConfigLoader;
import com.wellebex.common.utils.log.LogUtils2;

public class CommonApplication implements ApplicationInterface{

    private volatile static boolean initialized = false;

    public static void init(Application application) {
        if (initialized) {
            return;
        }
        // saveApplication always returns true, so this flag is set before the pages load, and any
        // later call to init returns at once.
        initialized = ApplicationHolder.saveApplication(application);
        PageConfigLoader pageConfigLoader = PageConfigLoader.getInstance(application);
        pageConfigLoader.loadPages(R.raw.page_config);

        if (initialized) {
            LogUtils2.log("CommonApplication--->>", "CommonApplication  初始化完成....");
            ApplicationHolder.initModules();
        }
    }

    public static Application getApplication() {
        if (!initialized) {
            throw new IllegalStateException("CommonApplication is not initialized");
        }
        return ApplicationHolder.getApplication();
    }
}
