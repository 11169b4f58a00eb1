/*
 * Module entry point: init stores the Application, maps route ids to the two view classes in
 * RouteTable and then loads this module's page configuration from a raw resource.
 */
package com.wellebex.sx.finance;

import android.app.Application;

import com.wellebex.common.application.ApplicationInterface;
import com.wellebex.common.config.PageConfigLoader;
import com.wellebex.common.router.RouteTable;

public class SxFinanceApplication implements ApplicationInterface{
    private static Application application;

    private volatile static boolean initialized = false;
    public  static void init(Application app) {
        if(initialized){
            return;
        }

        // getApplication returns null until this assignment has run.
        application = app;
        // These ids are the keys routing uses to build a view; "1-50" is also the page id
        // SxWinnerHtmlView reports to statistics.
        regist("1-50","",SxWinnerHtmlView.class);
        regist("1-50-1","",FinanceView.class);
        PageConfigLoader.getInstance(app).loadPages(R.raw.sx_finance_page_config);
    }
    private static void regist(String viewId, String param, Class klass){
        RouteTable.getInstance().register(viewId,param,klass);
    }
    public  static Application getApplication() {
        return application;
    }

}
