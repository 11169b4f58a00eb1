/*
 * Starts the app process. attachBaseContext installs MultiDex before onCreate runs. onCreate then
 * tries, in every process, to suppress the platform's hidden-API warning through reflection. Only
 * in the main process does it go on to set up crash collection and sharing, the common services,
 * the business modules in a fixed order, a dialog lifecycle callback and finally the crash
 * handler. Other processes of the package skip all module setup, so code running in them cannot
 * assume any module was initialized.
 */
package com.wellebex.main;

import android.app.ActivityManager;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.wellebex.cash.xjb.base.XianJinBaoApplication;
import com.wellebex.common.application.CommonApplication;
import com.wellebex.common.base.BaseApplication;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.network.UrlHelper;
import com.wellebex.common.utils.crash.CrashHandler;
import com.wellebex.hk.base.HkApplication;
import com.wellebex.home.base.HomeApplication;
import com.wellebex.information.init.InfoPageRegistrar;
import com.wellebex.main.application.MainApplication;
import com.wellebex.option.base.OptionApplication;
import com.wellebex.otc.base.OTCApplication;
import com.wellebex.quote.application.QuoteApplication;
import com.wellebex.sharetransfer.ShareTransferApplication;
import com.wellebex.sharetransferoffer.PageConfigInitializer;
import com.wellebex.statistic.StatisticInitializer;
import com.wellebex.sx.finance.SxFinanceApplication;
import com.wellebex.trade.other.app.AppContext;
import com.wellebex.user.application.UserApplication;
import com.wellebex.webview.base.WebViewInitializer;
import com.wellebex.winner.blocktrade.BlockTradeApplication;
import com.wellebex.winner.center.dialog.utils.DialogLifecycleCallbacks;
import com.wellebex.winner.crash.CrashCollector;
import com.wellebex.winner.f10.WinnerF10;
import com.wellebex.winner.fund.base.FundApplication;
import com.wellebex.winner.kcb.base.KcbApplication;
import com.wellebex.winner.share.WechatShareManager;
import com.wellebex.winner.skin_module.SkinManager;
import com.wellebex.winner.splash.SplashApplication;
import com.wellebex.winner.trade.base.TradeApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Application 入口。
 */
public class WinnerApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before the main-process check, so the warning is suppressed in whichever process
        // this Application starts.
        disableHiddenApiWarning();

        // Compares the current process name with one fixed name; side processes of the package get
        // none of the initialization below.
        if (isMainProcess()) {
            initCrashAndShare();
            initCommonServices();
            initBusinessModules();

            registerActivityLifecycleCallbacks(new DialogLifecycleCallbacks());

            // Installed last, after every module initializer above has returned.
            CrashHandler.install(0, this);
        }
    }

    /**
     * 初始化崩溃收集和分享
     */
    private void initCrashAndShare() {
        CrashCollector.getInstance().init(this, "", false);
        WechatShareManager.getInstance().register(this, "");
    }

    /**
     * 初始化公共基础服务
     */
    private void initCommonServices() {
        CommonApplication.init(this);
        WebViewInitializer.init(this);
        com.wellebex.winner.skin_module.SkinManager.getInstance().init(this);
        com.wellebex.statistic.StatisticInitializer.init(this);
        com.wellebex.push.PushInitializer.init(this);
    }

    /**
     * 初始化各业务模块
     */
    private void initBusinessModules() {
        // These initializers run one after another on the main thread inside onCreate, so any slow
        // one here delays app start.
        SplashApplication.init(this);
        MainApplication.init(this);
        HomeApplication.init(this, "7.0.0.1");
        TradeApplication.init(this);
        QuoteApplication.init(this);
        InfoPageRegistrar.init(this);
        UserApplication.init(this);
        FundApplication.init(this);
        ShareTransferApplication.init(this);
        PageConfigInitializer.init(this);
        OTCApplication.init(this);
        XianJinBaoApplication.init(this);
        // Fully qualified because a different PageConfigInitializer, from the sharetransferoffer
        // package, is the one imported.
        com.wellebex.trade.general.config.PageConfigInitializer.init(this);
        AppContext.init(this);
        OptionApplication.init(this);
        HkApplication.init(this);
        KcbApplication.init(this);
        SxFinanceApplication.init(this);
        // Unlike the others, WinnerF10 also receives a URL built by UrlHelper and the shared
        // HttpClient2 client.
        WinnerF10.init(this, UrlHelper.buildUcUrl(""), HttpClient2.getClient());
        BlockTradeApplication.init(this);
        com.syteria.factory.ApiFactory.init(this);
    }

    /**
     * 判断是否为主进程
     */
    private boolean isMainProcess() {
        // Finds this process's name by matching its pid against the running app processes from
        // ActivityManager; if no entry matches, procName stays empty and the method returns false.
        int pid = android.os.Process.myPid();
        String procName = "";
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo proc : am.getRunningAppProcesses()) {
            if (proc.pid == pid) {
                procName = proc.processName;
            }
        }
        return procName.equals("com.wellebex.stockwinner.zytg");
    }

    /**
     * Two reflective steps, each with its own catch so a failure in the first still lets the
     * second run. The first makes the private String constructor of PackageParser$Package
     * accessible. The second takes the current ActivityThread and sets its mHiddenApiWarningShown
     * field to true, so the platform treats the warning as already shown.
     */
    private void disableHiddenApiWarning() {
        try {
            Class declaringClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor c = declaringClass.getDeclaredConstructor(String.class);
            c.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class prclass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = prclass.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = prclass.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            Log.e("fucking", "closeAndroidPDialog: " + e);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run here, before onCreate, so classes in secondary dex files can
        // load during the initialization that follows.
        MultiDex.install(this);
    }
}
