/*
 * Base for handlers that report results to JavaScript through an IPluginCallback. A failure sends
 * an empty JSON object with its code and message. A null callback makes every send do nothing.
 */
package com.wellebex.winner.jsapi

import com.wellebex.JSAPI.IPluginCallback
import org.json.JSONArray
import org.json.JSONObject

abstract class ResultCallbackHandler(callback: IPluginCallback?) {

    private val callback: IPluginCallback? = callback

    protected fun sendSuccess(result: JSONObject) {
        callback?.sendSuccessInfoJavascript(result)
    }

    protected fun sendSuccess(result: JSONArray) {
        callback?.sendSuccessInfoJavascript(result)
    }

    protected fun sendFailure(code: String, message: String) {
        callback?.sendFailInfoJavascript(JSONObject(), code, message)
    }
}
