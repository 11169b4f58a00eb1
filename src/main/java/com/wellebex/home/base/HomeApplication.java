/*
 * Performs the home module's one-time setup. The first call to init stores the platform id and the
 * Application in static fields and registers HomeConfigView under route page id "1-4". It then
 * registers the module event handler and initializes the statistics and Dengta SDKs. Once the
 * counter is at least 1, later calls do nothing, and getApplication returns null until init has
 * run.
 */
package com.wellebex.home.base;

import android.app.Application;

import com.wellebex.common.application.ApplicationInterface;
import com.wellebex.common.event.ModuleEventManager;
import com.wellebex.common.router.RouteTable;
import com.wellebex.home.event.HomeModuleEventHandler;
import com.wellebex.statistic.StatisticInitializer;
import com.wellebex.winner.dengta.DengtaManager;

import java.util.concurrent.atomic.AtomicInteger;

public class HomeApplication implements ApplicationInterface {
    public static String appKey;
    private static Application application;
    private static AtomicInteger initCount = new AtomicInteger();


    public static void init(Application application,String platformId) {
        if (initCount.get() < 1) {
            initCount.incrementAndGet();
            appKey = platformId;
            HomeApplication.application = application;
            regist("1-4", "", HomeConfigView.class);
            ModuleEventManager.getInstance().registerModule(new HomeModuleEventHandler());
            StatisticInitializer.init(application);
            DengtaManager.getInstance().initSDK(application);
        }
    }

    /**
     * 注册系统路由
     */
    private static void regist(String pageId,String targetPageId,Class target){
        // The home page is registered with an empty target page id.
        RouteTable.getInstance().register(pageId, targetPageId,target);
    }

    public static Application getApplication() {
        return application;
    }
}
