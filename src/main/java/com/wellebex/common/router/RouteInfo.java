/*
 * Pairs a route's title with the BaseView subclass that ViewRouter builds for it; only the class
 * is read back, through getViewClass.
 */
package com.wellebex.common.router;

import com.wellebex.common.base.BaseView;

public class RouteInfo {

    private String title;
    private Class<? extends BaseView> viewClass;

    public RouteInfo(String title,Class<? extends BaseView> viewClass){
        this.title = title;
        this.viewClass = viewClass;
    }

    public Class<? extends BaseView> getViewClass() {
        return viewClass;
    }
}
