/*
 * Handles navigation requests: takes the current activity from the hybrid page manager, reports a
 * 500 failure if there is none, and otherwise passes the request and the shared callback to
 * RouteNavigator.
 */
package com.wellebex.winner_route.JSAPI

import com.wellebex.JSAPI.IPluginCallback
import com.wellebex.gmubase.manager.HybridCore
import com.wellebex.winner_route.JSAPI.action.RouteNavigator
import org.json.JSONObject

/**
 * 路由模块JSAPI对外接口
 */
class LightJSAPI {

    companion object {
        @JvmStatic
        var pluginCallback: IPluginCallback? = null
    }

    /**
     * 页面跳转
     */
    fun navigate(params: JSONObject) {
        val fragmentActivity = HybridCore.getInstance().pageManager.currentActivity
        if (fragmentActivity == null) {
            // If pluginCallback is still null, this failure goes nowhere.
            pluginCallback?.sendFailInfoJavascript(JSONObject(), "500", "找不到对应Activity")
            return
        }
        RouteNavigator(fragmentActivity, pluginCallback).handle(params)
    }

}
