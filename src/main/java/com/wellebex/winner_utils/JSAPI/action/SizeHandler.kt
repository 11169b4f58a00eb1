/*
 * Passes the requested height to the target activity and replies with an empty success object.
 */
package com.wellebex.winner_utils.JSAPI.action

import com.wellebex.JSAPI.IPluginCallback
import com.wellebex.common.base.IJsapiUtilCompatible
import com.wellebex.winner.jsapi.BaseJsapiHandler
import org.json.JSONObject

/**
 * 设定界面的高度
 */
class SizeHandler(callback: IPluginCallback?, private val target: IJsapiUtilCompatible) : BaseJsapiHandler(callback) {

    /**
     * 设置界面高度
     */
    override fun handle(params: JSONObject) {
        // A missing or non-numeric height becomes 0, which is still applied.
        val optInt = params.optInt("height", 0)
        target.setMiniAppHeight(optInt)
        sendSuccess(JSONObject())
    }

}
