/*
 * Entry points for quote queries from JavaScript: each call builds a new handler with the shared
 * static callback and passes the request parameters straight through.
 */
package com.wellebex.winner_quote.JSAPI

import com.wellebex.JSAPI.IPluginCallback
import com.wellebex.winner_quote.JSAPI.handler.RealtimeHandler
import com.wellebex.winner_quote.JSAPI.handler.TrendHandler
import org.json.JSONObject

class LightJSAPI {
    companion object {
        @JvmStatic
        var pluginCallback: IPluginCallback? = null
    }

    fun getFields(params: JSONObject) {
        RealtimeHandler(pluginCallback).handle(params)
    }

    fun getChart(params: JSONObject) {
        TrendHandler(pluginCallback).handle(params)
    }
}
