package com.jalvirex.mobile.account;

import android.content.Context;

import org.json.JSONObject;

/**
 * 启动动作代理
 *
 */
public interface TKOpenDelegate {

    /**登录**/
    String ACTION_TYPE_LOGIN = "1" ;

    /**登出**/
    String ACTION_TYPE_LOGOUT = "2";

    /**开户结束**/
    String ACTION_TYPE_OPENACCOUNT_FINISH = "3";

    /**换肤**/
    String ACTION_TYPE_SKIN = "4";

    /**业务（开户等）结束**/
    String ACTION_TYPE_BIZ_FINISH = "5";
    /**
     * 启动动作
     * @param actionType   动作类型 参照TKOpenDelegate constant
     */
    void onStartAction(Context context , String actionType , JSONObject jsonObject);
}
