package com.wellebex.gmubase.manager;

import android.app.Application;
import android.content.Context;

/**
 * Entry of the hybrid framework: holds the application context, the page manager (current
 * activity), the page templates and the framework configuration store.
 */
public class HybridCore {

    private static volatile HybridCore sInstance;

    private final Context context;
    private final PageManager pageManager = new PageManager();
    private final TemplateParser templateParser = new TemplateParser();

    private HybridCore(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Sets the framework up once; later calls keep the first instance. */
    public static synchronized void initHybridFramework(Context context) {
        if (sInstance != null) {
            return;
        }
        sInstance = new HybridCore(context);
        AppConfig.QII__LOCAL_FILEPATH_TRANSFER = sInstance.context.getFilesDir().getAbsolutePath() + "/transfer/";
        if (sInstance.context instanceof Application) {
            ((Application) sInstance.context).registerActivityLifecycleCallbacks(sInstance.pageManager);
        }
    }

    /** @throws IllegalStateException when initHybridFramework has not run yet */
    public static HybridCore getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("HybridCore is not initialised");
        }
        return sInstance;
    }

    public Context getContext() {
        return context;
    }

    public PageManager getPageManager() {
        return pageManager;
    }

    /** The activity in front. */
    public android.app.Activity getCurrentActivity() {
        return pageManager.getCurrentActivity();
    }

    public TemplateParser getTemplateParser() {
        return templateParser;
    }

    /** Writes a framework setting; a null value removes it. */
    public void writeConfig(String key, String value) {
        AppConfig.setConfig(key, value);
    }

    /** Mini-app mode: pages run from downloaded mini-app packages (set in the framework config). */
    public boolean isMiniAppMode() {
        return "true".equals(AppConfig.getConfig("miniAppMode"));
    }
}
