/*
 * Loads the option module's page configuration into PageConfigLoader once and keeps the
 * Application for getApplication, which returns null until init has run.
 */
package com.wellebex.option.base;

import android.app.Application;

import com.wellebex.common.application.ApplicationInterface;
import com.wellebex.common.config.PageConfigLoader;
import com.wellebex.option.R;

/**
 * 期权模块配置类
 */
public class OptionApplication implements ApplicationInterface {

    private static Application application;
    /**
     * The flag is set only after the pages load, so if loadPages throws, the flag stays false and
     * a later init tries again.
     */
    private static volatile boolean isInited = false;
    public static void init(Application application) {
        if (isInited) {
            return;
        }
        OptionApplication.application = application;
        PageConfigLoader configLoader = PageConfigLoader.getInstance(application);
        configLoader.loadPages(R.raw.option_page_config);
        isInited = true;

    }



    public static Application getApplication() {
        return application;
    }
}
