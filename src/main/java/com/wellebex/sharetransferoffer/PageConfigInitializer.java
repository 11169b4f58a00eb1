/*
 * Loads this module's page configuration from a raw resource into the shared PageConfigLoader.
 * Later init calls return early once the volatile flag has been set, which happens only after
 * loading.
 */
package com.wellebex.sharetransferoffer;

import android.app.Application;

import com.wellebex.common.config.PageConfigLoader;

public final class PageConfigInitializer {

    static private volatile boolean initialized = false;
    static private Application application;

    static public void init(Application application){
        if(initialized){
            return;
        }
        PageConfigInitializer.application = application;
        PageConfigLoader.getInstance(application).loadPages(R.raw.sharetransferoffer_page_config);
        initialized = true;

    }
}
