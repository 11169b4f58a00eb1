package com.wellebex.winner.splash;

import com.wellebex.common.application.ApplicationInterface;
import com.wellebex.common.base.BaseApplication;
import com.wellebex.common.config.ConfigLoader;
import com.wellebex.jalvirex.JalvirexHelper;
import com.wellebex.winner.center.dialog.utils.DialogHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class SplashApplication implements ApplicationInterface {
    private static BaseApplication application;
    private static AtomicInteger initCount = new AtomicInteger();
    public static void init(BaseApplication baseApplication) {
        if (initCount.get() < 1) {
            initCount.incrementAndGet();
            application = baseApplication;
            ConfigLoader.getInstance(baseApplication).loadConfig(R.raw.splash_page_config);
            DialogHelper.init();
            JalvirexHelper.init(baseApplication);
        }
    }

    public static BaseApplication getApplication() {
        return application;
    }
}
