/*
 * Keeps the process-wide Application in a static field for later initialisers. CommonApplication
 * stores it through saveApplication and then calls initModules, which sets up the preference
 * helper before the config manager; both read that field.
 */
package com.wellebex.common.application;

import android.app.Application;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.storage.PreferenceHelper;

final class ApplicationHolder {

    private static Application application;

    /**
     * Always returns true, and CommonApplication.init uses that result as its initialized flag.
     */
    protected synchronized static boolean saveApplication(Application app) {
        application = app;

        return true;
    }

    /**
     * 初始化工具类和配置(需要application上下文).
     */
    public static void initModules() {
        initUtils();
        initConfig();
    }

    public static Application getApplication() {
        return application;
    }

    public static void initUtils() {
        PreferenceHelper.getInstance(application).init();
    }

    public static void initConfig() {
        ConfigManager2.getInstance().init(application);
    }
}
