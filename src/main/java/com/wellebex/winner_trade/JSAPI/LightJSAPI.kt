/*
 * Trade-module script entry point: getTradeType passes the request with the shared static callback
 * to TradeTypeHandler, and send does nothing.
 */
package com.wellebex.winner_trade.JSAPI

import com.wellebex.JSAPI.IPluginCallback
import com.wellebex.winner_trade.JSAPI.action.TradeTypeHandler
import org.json.JSONException
import org.json.JSONObject

/**
 * 交易模块JSAPI对外接口
 */
class LightJSAPI {
    companion object {
        @JvmStatic
        var pluginCallback: IPluginCallback? = null
    }

    fun send(params: JSONObject) {

    }

    /**
     * 读取交易类型
     */
    @Throws(JSONException::class)
    fun getTradeType(params: JSONObject) {
        // A new handler is created for each call.
        TradeTypeHandler(pluginCallback).handle(params)
    }

}
