/*
 * Bridges page JavaScript to quote pushes: register subscribes the current activity to pushes for
 * the requested codes, and unregister drops that activity's subscriptions. Each subscription is a
 * PushListener kept in one companion list shared by every instance and locked on itself, so a list
 * change and its AutoPushUtil call happen together.
 */
package com.wellebex.winner_push.JSAPI

import android.app.Activity
import com.wellebex.JSAPI.IPluginCallback
import com.wellebex.gmubase.manager.HybridCore
import com.wellebex.quote.base.push.AutoPushUtil
import com.wellebex.winner.jsapi.JSAPIUtil
import org.json.JSONObject

class LightJSAPI {

    companion object {
        private val listeners = mutableListOf<PushListener>()
        @JvmStatic
        var pluginCallback: IPluginCallback? = null

    }

    fun register(params: JSONObject) {
        // With no current activity the call reports a 500 failure, and the empty let turns the
        // nullable result into Unit so it can be returned.
        val activity = HybridCore.getInstance().pageManager.currentActivity
            ?: return pluginCallback?.sendFailInfoJavascript(JSONObject(), "500", "找不到对应Activity")
                .let {}

        // Old subscriptions of this activity, and any whose activity is gone, are dropped before
        // the codes are checked, so a request without codes still clears them.
        unregister(activity)

        val codeInfos = params.optJSONArray("codes")?.let {
            JSAPIUtil.parseCodeInfos(it)
        } ?: emptyList()

        if (codeInfos.isEmpty()) {
            return pluginCallback?.sendFailInfoJavascript(JSONObject(), "400", "找不到codes参数")
                .let {}
        }

        // a null activity only matches listeners whose activity is already gone
        val pushListener = PushListener(activity, codeInfos, pluginCallback) {
            unregister(null)
        }
        synchronized(listeners) {
            listeners.add(pushListener)
            AutoPushUtil.registerAutoPush(pushListener)
        }
    }

    fun unregister(params: JSONObject) {
        val activity = HybridCore.getInstance().pageManager.currentActivity
        unregister(activity)
    }

    private fun unregister(activity: Activity?) {
        synchronized(listeners) {
            // The filter builds a separate list first, so listeners is not changed while it is
            // scanned.
            listeners.filter {
                it.matchesActivity(activity)
            }.let {
                listeners.removeAll(it)
                it.forEach { pushListener ->
                    AutoPushUtil.unRegisterAutoPush(pushListener)
                }
            }
        }
    }

}
