/*
 * Performs the main module's one-time startup: it loads the module's page configuration, registers
 * its event handler, starts the dengta SDK, initializes the hybrid framework and registers
 * HsMainActivity under the "main" template name.
 */
package com.wellebex.main.application;

import android.app.Application;

import com.wellebex.common.application.ApplicationInterface;
import com.wellebex.common.config.PageConfigLoader;
import com.wellebex.common.event.ModuleEventManager;
import com.wellebex.main.R;
import com.wellebex.main.event.MainModuleEventHandler;
import com.wellebex.gmubase.manager.HybridCore;
import com.wellebex.main.activity.HsMainActivity;
import com.wellebex.winner.dengta.DengtaManager;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 主模块初始化，只执行一次。
 */
public class MainApplication implements ApplicationInterface {

    /**
     * Static, so a single counter is shared by every caller of init in the process.
     */
    private static AtomicInteger initCount = new AtomicInteger();

    public static void init(Application app) {
        // Only the first call passes this check, so later calls return without registering the
        // handler or the "main" template a second time.
        if (initCount.get() < 1) {
            initCount.incrementAndGet();
            //页面配置加载
            PageConfigLoader.getInstance(app).loadPages(R.raw.main_page_config);
            //主模块事件处理
            ModuleEventManager.getInstance().registerModule(new MainModuleEventHandler());
            //dengta SDK初始化
            DengtaManager.getInstance().initSDK(app);
            //主模板页面
            HybridCore.initHybridFramework(app);
            HybridCore.getInstance().getTemplateParser().addTemplate("main", HsMainActivity.class.getName());
        }
    }
}
