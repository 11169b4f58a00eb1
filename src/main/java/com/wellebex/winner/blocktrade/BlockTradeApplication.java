/*
 * Keeps the block-trade module's Application and loads the module's page configuration from a raw
 * resource once. Later init calls do nothing while the static flag is set, and getApplication
 * returns null until the first init.
 */
package com.wellebex.winner.blocktrade;

import android.app.Application;

import com.wellebex.common.application.ApplicationInterface;
import com.wellebex.common.config.PageConfigLoader;

/**
 * 大宗交易模块
 */
public class BlockTradeApplication implements ApplicationInterface{
    private static volatile boolean initialized = false;
    private static Application application;

    public static void init(Application application) {
        if (!initialized) {
            BlockTradeApplication.application = application;
            // 加载模块页面配置
            PageConfigLoader.getInstance(application).loadPages(R.raw.block_trade_page_config);
            initialized = true;
        }
    }

    public static Application getApplication() {
        return application;
    }
}
