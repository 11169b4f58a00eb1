/*
 * Holds a route's name, target class, string parameters and the path it was invoked from. All four
 * are fixed at construction.
 */
package com.wellebex.common.model;

import java.util.HashMap;

public class RouteInfo {
    private String name; // 路由名称
    private Class target;
    private HashMap<String, String> params;
    private String path; // 调用路由的路径

    /**
     * Takes a raw HashMap and stores the same map instance, so later changes to the caller's map
     * show up through getParams.
     */
    public RouteInfo(String name, Class target, HashMap params, String path) {
        this.name = name;
        this.target = target;
        this.params = params;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public Class getTarget() {
        return target;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public String getPath() {
        return path;
    }
}
