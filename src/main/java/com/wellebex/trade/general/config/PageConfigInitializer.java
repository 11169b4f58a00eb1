/*
 * Loads this module's raw page configuration into memory through PageConfigLoader, and skips the
 * load on calls made after one has finished.
 */
package com.wellebex.trade.general.config;

import android.app.Application;

import com.wellebex.common.config.PageConfigLoader;
import com.wellebex.trade.general.R;

public class PageConfigInitializer {

    private static volatile boolean initialized = false;

    private static Application application;

    public static void init(Application application) {
        if (!initialized) {
            PageConfigInitializer.application = application;
            //将资源文件的页面配置信息保存到内存
            PageConfigLoader.getInstance(application).loadPages(R.raw.trade_general_page_config);
            // Set only after loading returns, so if loadPages throws, a later init call tries
            // again.
            initialized = true;
        }
    }

}
