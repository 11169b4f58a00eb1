/*
 * Keeps one process-wide Application reference and, on the first init call only, stores it and
 * loads the OTC page configuration from a raw resource; later init calls are ignored.
 */
package com.wellebex.otc.base;

import android.app.Application;

import com.wellebex.common.application.ApplicationInterface;
import com.wellebex.common.config.PageConfigLoader;
import com.wellebex.otc.R;

public class OTCApplication implements ApplicationInterface {

    private  static Application application = null;

    private static volatile boolean initialized = false;

    public static void init(Application application) {
        if (!initialized) {

            OTCApplication.application = application;

            // 从xml配置中读取
            PageConfigLoader.getInstance(application).loadPages(R.raw.otc_page_config);

            initialized = true;
        }
    }


    /**
     * Returns null until init has run.
     */
    public static Application getApplication() {
        return application;
    }

}
