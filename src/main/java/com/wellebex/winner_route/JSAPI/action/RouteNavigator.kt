/*
 * Routes a navigation request to a page. handle reads the target and params objects, then either
 * dispatches by route id or takes the offline branch. Route id 1-6 builds a Stock from code and
 * code_type, while any other id copies a fixed set of params keys into Intent extras; both start
 * the page through ActivityNavigator. Each invalid input ends with a 400 failure sent through the
 * base handler.
 */
package com.wellebex.winner_route.JSAPI.action

import android.content.Context
import android.content.Intent
import com.wellebex.JSAPI.IPluginCallback
import com.wellebex.common.model.CodeInfo
import com.wellebex.common.model.ProductType
import com.wellebex.common.model.Stock
import com.wellebex.common.utils.ActivityNavigator
import com.wellebex.winner.jsapi.BaseJsapiHandler
import org.json.JSONObject
import java.io.Serializable

/**
 * 路由跳转具体实现，提供给[LightJSAPI]调用
 */
class RouteNavigator(private val context: Context, callback: IPluginCallback?)
    : BaseJsapiHandler(callback) {


    /**
     * 根据路由参数，转发到对应的跳转方法
     */
    override fun handle(params: JSONObject) {
        // A missing or non-object target or params falls back to an empty object, so a bad request
        // ends in the else branch rather than a null error.
        val target = params.optJSONObject("target") ?: JSONObject()
        val extraParams = params.optJSONObject("params") ?: JSONObject()

        // An id wins over offline when both are present.
        when {
            target.has("id") -> {
                val routeId = target.optString("id", "")
                dispatchById(routeId, extraParams)
            }
            target.has("offline") -> {
                val tradeType = ProductType.parseType(target.optString("trade_type", ""))
                val url = target.optString("offline")
                openOffline(url, tradeType, extraParams)
            }
            else -> sendFail("400", "未知的跳转参数$target")
        }
    }


    /**
     * 根据路由ID，转发到对应的跳转方法
     */
    private fun dispatchById(routeId: String, params: JSONObject) {
        // An id key with an empty value, such as "id": "", is rejected here.
        if (routeId.isEmpty()) {
            sendFail("400", "路由Id未定义")
            return
        }

        when (routeId) {
            "1-6" -> openStock(params, routeId)
            else -> openPage(routeId, params)
        }
    }


    /**
     * 通用页面跳转方法
     */
    private fun openPage(routeId: String, params: JSONObject) {
        val intent = Intent()
        val keys = params.keys()
        while (keys.hasNext()) {
            // Null keys are skipped, keys other than the four listed are ignored, and title is
            // stored under title_name.
            when (keys.next() ?: continue) {
                "function_id" ->
                    intent.putExtra("function_id", params.optString("function_id", ""))
                "title" ->
                    intent.putExtra("title_name", params.optString("title", ""))
                "trade_type" ->
                    intent.putExtra("tradeType", ProductType.parseType(params.optString("trade_type", "")))
                "url" ->
                    intent.putExtra("url", params.optString("url", ""))
            }
        }
        ActivityNavigator.startPageWithIntent(context, routeId, intent)
    }

    /**
     * 跳转个股页面
     */
    private fun openStock(params: JSONObject, routeId: String) {
        val code = params.optString("code", "")
        val codeType = params.optInt("code_type", 0)
        val stockName = params.optString("stock_name", "")
        // code_type 0 is the default for a missing key, so it also counts as not defined.
        if (code.isEmpty() || codeType == 0) {
            sendFail("400", "code为空或者code_type未定义")
            return
        }
        val stock = Stock(CodeInfo(code, codeType)).apply { this.stockName = stockName }
        val intent = Intent().apply {
            putExtra("stock_key", stock as Serializable)
        }
        ActivityNavigator.startPageWithIntent(context, routeId, intent)
    }


    /**
     * 离线包跳转
     * @param url 离线包url
     */
    private fun openOffline(url: String, tradeType: Int, params: JSONObject) {
        if (url.isEmpty()) {
            sendFail("400", "离线包url未定义")
            return
        }

        val intent = Intent()
        // A negative trade type is left out of the intent.
        if (tradeType >= 0) {
            intent.putExtra("tradeType", tradeType)
        }
    }


}
