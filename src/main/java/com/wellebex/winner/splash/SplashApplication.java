/*
 * Performs the splash module's one-time setup. The first init call records the application, loads
 * page definitions from the splash_page_config raw resource, and then initialises the home dialog
 * helper and the Jalvirex bootstrap. The counter check makes later calls do nothing.
 */
package com.wellebex.winner.splash;

import com.wellebex.common.application.ApplicationInterface;
import com.wellebex.common.base.BaseApplication;
import com.wellebex.common.config.PageConfigLoader;
import com.wellebex.jalvirex.JalvirexBootstrap;
import com.wellebex.winner.center.dialog.utils.HomeDialogHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class SplashApplication implements ApplicationInterface {
    private static BaseApplication application;
    private static AtomicInteger initCount = new AtomicInteger();
    public static void init(BaseApplication baseApplication) {
        if (initCount.get() < 1) {
            initCount.incrementAndGet();
            application = baseApplication;
            PageConfigLoader.getInstance(baseApplication).loadPages(R.raw.splash_page_config);
            HomeDialogHelper.init();
            JalvirexBootstrap.init(baseApplication);
        }
    }

    /**
     * Returns null until init has run.
     */
    public static BaseApplication getApplication() {
        return application;
    }
}
