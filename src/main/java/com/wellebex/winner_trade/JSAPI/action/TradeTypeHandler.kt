/*
 * Reports the current trade type: reads the account type of the current session from
 * ConfigManager2 and sends its name under trade_type, or a 500 failure when it cannot be read.
 */
package com.wellebex.winner_trade.JSAPI.action

import com.wellebex.JSAPI.IPluginCallback
import com.wellebex.common.config.ConfigManager2
import com.wellebex.common.model.ProductType
import com.wellebex.winner.jsapi.BaseJsapiHandler
import org.json.JSONException
import org.json.JSONObject

/**
 * 交易类型读取具体实现，提供给[LightJSAPI]调用
 */
class TradeTypeHandler(callback: IPluginCallback?)
    :BaseJsapiHandler(callback) {
    /**
     * 返回当前交易类型
     */
    @Throws(JSONException::class)
    override fun handle(params: JSONObject) {
        val configManager = ConfigManager2.getInstance()
        val currentAccountTypeValue = configManager.sessionManager?.currentSession?.accountTypeValue
        // Any null along the session chain yields -1, which is treated as the failure case.
        val tradeType = currentAccountTypeValue?.type ?: -1
        if (tradeType == -1) {
            sendFail("500", "读取当前交易类型错误。")
        } else {
            sendSuccess(JSONObject().put("trade_type", ProductType.typeName(tradeType)))
        }
    }
}
