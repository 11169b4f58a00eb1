/*
 * Keeps the Application in a static field and, on the first init call, loads page configuration
 * from the xjb_page_config raw resource; getApplication returns null until init has run.
 */
package com.wellebex.cash.xjb.base;

import android.app.Application;

import com.wellebex.cash.R;
import com.wellebex.common.application.ApplicationInterface;
import com.wellebex.common.config.PageConfigLoader;

public class XianJinBaoApplication implements ApplicationInterface {
    private static Application application;
    private static volatile boolean initialized = false;

    public static void init(Application application) {
        if(!initialized) {
            XianJinBaoApplication.application = application;

            //加载页面配置
            PageConfigLoader pageConfigLoader = PageConfigLoader.getInstance(application);
            pageConfigLoader.loadPages(R.raw.xjb_page_config);
            // The flag is set only after loadPages returns, so a load that throws leaves it false
            // and the next init tries again.
            initialized = true;
        }
    }

    public static Application getApplication() {
        return application;
    }
}
