package com.wellebex.winner.jsapi

import com.wellebex.JSAPI.IPluginCallback
import org.json.JSONArray
import org.json.JSONObject

/**
 * Base of the JSAPI request handlers: handle() reads the page's parameters and answers through
 * the callback (a null callback drops the answer).
 */
abstract class BaseJsapiHandler(callback: IPluginCallback?) : ResultCallbackHandler(callback) {

    abstract fun handle(params: JSONObject)

    protected fun sendFail(code: String, message: String?) = sendFailure(code, message ?: "")

    protected fun sendSuccessArray(result: JSONArray) = sendSuccess(result)
}
