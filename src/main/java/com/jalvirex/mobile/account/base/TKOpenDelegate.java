/*
 * Callback contract for open-account events: onStartAction gets a string action code, such as
 * those listed below, and a JSON parameter object.
 */
package com.jalvirex.mobile.account.base;

import android.content.Context;

import org.json.JSONObject;

public interface TKOpenDelegate {
    public static final String ACTION_TYPE_LOGIN = "1";
    public static final String ACTION_TYPE_LOGOUT = "2";
    public static final String ACTION_TYPE_OPENACCOUNT_FINISH = "3";//开户结束
    public static final String ACTION_TYPE_SKIN = "4";
    public static final String ACTION_TYPE_BIZ_FINISH = "5";

    public void onStartAction(Context context, String actionType, JSONObject params);
}
