/*
 * Base TKOpenDelegate that routes each action type string to its own overridable no-op hook, so
 * subclasses override only the events they handle.
 */
package com.jalvirex.mobile.account.base;

import android.content.Context;

import org.json.JSONObject;

public class TKAbstractOpenDelegate implements TKOpenDelegate {
    /**
     * Final so the routing cannot be changed; the constant's equals is called on the argument, so
     * a null actionType reaches onExtAction.
     */
    @Override
    public final void onStartAction(Context context, String actionType, JSONObject params) {
        if (ACTION_TYPE_LOGIN.equals(actionType)) {
            onStartLogin(context, params);
        } else if (ACTION_TYPE_LOGOUT.equals(actionType)) {
            onLogout(context, params);
        } else if (ACTION_TYPE_OPENACCOUNT_FINISH.equals(actionType)) {
            onOpenAccountFinish(context, params);
        } else if (ACTION_TYPE_BIZ_FINISH.equals(actionType)) {
            onBizFinish(context, params);
        } else {
            // The skin action "4" has no dedicated hook and also lands here.
            onExtAction(context, actionType, params);
        }
    }

    public void onStartLogin(Context context, JSONObject params) {
    }

    public void onLogout(Context context, JSONObject params) {
    }

    public void onOpenAccountFinish(Context context, JSONObject params){
    }

    public void onBizFinish(Context context, JSONObject params) {
    }

    protected void onExtAction(Context context, String actionType, JSONObject params) {
    }
}
