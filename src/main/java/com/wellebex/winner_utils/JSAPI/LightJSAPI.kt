/*
 * Utility-module entry point for setting the page height: the current activity must exist and
 * implement IJsapiUtilCompatible, otherwise a 500 failure is reported; then SizeHandler applies
 * the height.
 */
package com.wellebex.winner_utils.JSAPI

import com.wellebex.JSAPI.IPluginCallback
import com.wellebex.common.base.IJsapiUtilCompatible
import com.wellebex.gmubase.manager.HybridCore
import com.wellebex.winner_utils.JSAPI.action.SizeHandler
import org.json.JSONObject

/**
 * 工具模块JSAPI对外接口
 */
class LightJSAPI {

    companion object {
        @JvmStatic
        var pluginCallback: IPluginCallback? = null
    }

    /**
     * 设置界面高度
     */
    fun setSize(params: JSONObject) {
        val fragmentActivity = HybridCore.getInstance().pageManager.currentActivity
        // The type check lets the activity be passed as SizeHandler's target.
        if (fragmentActivity == null || fragmentActivity !is IJsapiUtilCompatible) {
            pluginCallback?.sendFailInfoJavascript(JSONObject(), "500", "找不到对应Activity")
            return
        }
        SizeHandler(pluginCallback, fragmentActivity).handle(params)
    }

}
