package com.wellebex.webview.base;

import android.app.Application;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.manager.HybridCore;
import com.wellebex.webview.WebViewGeneralActivity;

/** Web module start: light web pages ("gmu://web", http addresses) open in WebViewGeneralActivity. */
public class WebViewInitializer {

    public static void init(Application application) {
        HybridCore.initHybridFramework(application);
        GmuManager.getInstance().registerPage("web", WebViewGeneralActivity.class);
    }
}
