/*
 * Holds the process-wide table from hyphenated route ids to RouteInfo, plus constants for ids that
 * other code navigates by. Entries go in through register on the single instance and are read by
 * ViewRouter through getRoutes; the map itself is static, so every caller sees the same entries.
 */
package com.wellebex.common.router;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * RouteTable类负责注册到ViewRouter中
 */
public class RouteTable {

    public static  String menuRoute3 = "1-9-3";
    public static  String menuRoute4 = "1-9-4";
    public static  String menuRoute5 = "1-9-5";
    public static  String menuRoute2 = "1-9-2";
    public static  String menuRoute1 = "1-9-1";
    public static  String route8 = "1-8";
    public static  String route36 = "1-36";
    public static  String route68 = "1-68";
    public static  String route9 = "1-9";
    public static  String route21_31 = "1-21-31";
    public static  String route21_31_1 = "1-21-31-1";
    public static  String route10 ="1-10";

    /** 行情首页（市场） */
    public static final String FUNC_MARKET_ROOT = "1-21-31";
    /**
     * Market sub-lists opened from home shortcuts (热门行业, 热门概念, 板块, 涨跌排行): ids under the market root;
     * the drafted page configs of this tree do not list them yet.
     */
    public static final String FUNC_HOT_INDUSTRY = "1-21-31-2";
    public static final String FUNC_HOT_CONCEPT = "1-21-31-3";
    public static final String FUNC_BLOCKSTOCK = "1-21-31-4";
    public static final String FUNC_MARKET_SAOSAO_ID = "1-21-31-5";

    private static LinkedList<String> pendingRoutes = new LinkedList<>();

    public static Map<String, RouteInfo> routes = new HashMap<String, RouteInfo>();

    private static RouteTable instance =new RouteTable();

    private RouteTable(){
    }

    /**
     * First registration wins: a repeated id is ignored, so registering again cannot swap the view
     * class. The raw Class is stored unchecked, so it must be a BaseView subclass with the
     * constructor ViewRouter looks up.
     */
    public void register(String id,String title,Class viewClass) {
        if(!routes.containsKey(id)){
            routes.put(id, new RouteInfo(title,viewClass));
        }
    }


    public static RouteTable getInstance() {
        return instance;
    }

    public Map<String, RouteInfo> getRoutes() {
        return routes;
    }
}
