/*
 * Holds one page's push subscription: AutoPushUtil asks it for its codes and hands it pushed quote
 * data, which it forwards to the JavaScript callback as a JSON array.
 */
package com.wellebex.winner_push.JSAPI

import android.app.Activity
import com.wellebex.JSAPI.IPluginCallback
import com.wellebex.common.model.CodeInfo
import com.wellebex.common.model.QuotePushDataModel
import com.wellebex.quote.base.push.OnQuotePushListener
import com.wellebex.winner.jsapi.JSAPIUtil
import org.json.JSONArray
import java.lang.ref.WeakReference

class PushListener(activity: Activity,
                   private val codeInfos: List<CodeInfo>,
                   private val callback: IPluginCallback?,
                   private val onDestroy: (PushListener)->Unit) : OnQuotePushListener {
    /**
     * Held weakly so the subscription does not keep a closed activity in memory; matchesActivity
     * and onReceivedPush both test whether it is gone.
     */
    private val activityRef = WeakReference(activity)

    // a listener whose activity has been collected matches any activity
    fun matchesActivity(activity: Activity?): Boolean {
        return activityRef.get() == null || activityRef.get() == activity
    }

    override fun getCodeInfos(): List<CodeInfo> {
        return codeInfos
    }

    override fun onReceivedPush(models: List<QuotePushDataModel>) {
        // Once the activity is gone, the push is dropped and onDestroy is asked to clean up, so no
        // data reaches a dead page.
        if (activityRef.get() == null) {
            onDestroy(this)
            return
        }

        // One JSON element per model, in order, all sent in a single success call.
        val jsonArray = JSONArray()
        models.forEach {
            jsonArray.put(JSAPIUtil.pushDataToJson(it))
        }

        callback?.sendSuccessInfoJavascript(jsonArray)
    }
}
