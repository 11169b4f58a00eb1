/*
 * Keeps the process-wide Application and loads the page configuration from a raw resource the
 * first time init runs; getApplication returns null until init has been called.
 */
package com.wellebex.hk.base;

import android.app.Application;

import com.wellebex.common.application.ApplicationInterface;
import com.wellebex.common.config.PageConfigLoader;
import com.wellebex.hk.R;

public class HkApplication implements ApplicationInterface {

    private volatile static boolean initialized;
    private static Application application;

    public static void init(Application app){
        if (!initialized) {
            application = app;
            PageConfigLoader.getInstance(app).loadPages(R.raw.hk_page_config);
            // Set only after the pages load, so later init calls skip both the store and the load.
            initialized = true;
        }
    }

    public static Application getApplication() {
        return application;
    }
}
