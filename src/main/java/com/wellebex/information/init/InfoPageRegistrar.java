/*
 * Static setup for the information pages. It loads the page configuration from a raw resource,
 * then registers two view classes with the route table, each with an empty page id and an empty
 * url.
 */
package com.wellebex.information.init;

import android.app.Application;

import com.wellebex.common.config.PageConfigLoader;
import com.wellebex.common.router.RouteTable;
import com.wellebex.hs_information.R;
import com.wellebex.information.view.CustomizedWebView;
import com.wellebex.information.view.HybridBrowserView;

/**
 * 资讯页面注册
 */
public class InfoPageRegistrar {

    private static Application application;
    private static volatile boolean initialized;

    public static void init(Application app)
    {
        if(initialized)
        {
            return;
        }
        // Kept in a static field so it outlives this call for static use.
        application = app;
        // The configuration is loaded before the views are registered.
        PageConfigLoader.getInstance(application).loadPages(R.raw.info_page_config);
        registerPage("", "" ,CustomizedWebView.class);
        registerPage("", "",HybridBrowserView.class);
    }

    private static void registerPage(String pageID, String url, Class clazz)
    {
        // Delegates to the RouteTable singleton, pairing the page id and url with the class.
        RouteTable.getInstance().register(pageID, url, clazz);
    }
}
