/*
 * An EventBus subscriber that keeps the watch list in step with login state. On logout it syncs
 * the list to the server and clears the download flag. On login it downloads the server list. On a
 * login check it either downloads or clears the flag, depending on the result.
 */
package com.wellebex.mystock.event;

import com.wellebex.common.event.EventMessage;
import com.wellebex.common.utils.business.MyStockManager;
import com.wellebex.common.utils.business.MyStockServerApi;

import org.greenrobot.eventbus.Subscribe;

public class MyStockLoginListener {
    @Subscribe
    public void onEvent(EventMessage eventMsg) {
        if (eventMsg.getAction().equals("hs_user_logout")) {
            MyStockServerApi.syncMyStock();
            MyStockManager.clearDownloadFlag();
        } else if (eventMsg.getAction().equals("hs_user_login")) {
            MyStockServerApi.downloadMyStock(null);
        } else if (eventMsg.getAction().equals("hs_user_login_check")) {
            // The event data must be a non-null Boolean; unboxing a null throws
            // NullPointerException.
            boolean isLogin = (Boolean)eventMsg.getData();
            if (isLogin) {
                MyStockServerApi.downloadMyStock(null);
            } else {
                MyStockManager.clearDownloadFlag();
            }
        }

    }
}
