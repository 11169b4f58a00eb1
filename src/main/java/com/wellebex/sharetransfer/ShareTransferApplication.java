/*
 * Keeps the Application passed to init and loads the share transfer page configuration while the
 * initialized flag is unset, then sets the flag, so repeat calls do nothing.
 */
package com.wellebex.sharetransfer;

import android.app.Application;

import com.wellebex.common.application.ApplicationInterface;
import com.wellebex.common.config.PageConfigLoader;
import com.wellebex.hs_sharetransfer.R;

/**
 * 转让模块初始化入口
 */

public class ShareTransferApplication implements ApplicationInterface {

    private static volatile boolean initialized = false;
    private static Application application;

    public static void init(Application context) {
        if (!initialized) {
            application = context;
            // 加载页面配置
            PageConfigLoader.getInstance(context).loadPages(R.raw.sharetransfer_page_config);
            initialized = true;
        }
    }

    /**
     * Returns null until init has run.
     */
    public static Application getApplication(){
        return  application;
    }

}
