/*
 * Runs the site connection as a task: it prepares ConfigManager2 for connecting, connects to the
 * address and mode chosen by SplashUtils, and posts the boolean outcome on the default EventBus.
 */
package com.wellebex.winner.splash.helper;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.event.EventMessage;
import com.wellebex.common.network.NetworkConnector;

import org.greenrobot.eventbus.EventBus;

/**
 * description: 连接站点并通知连接结果
 */
public class SplashWorker implements Runnable{
    @Override
    public void run() {
        ConfigManager2.getInstance().prepareConnection();
        boolean connect = NetworkConnector.connect(SplashUtils.getSiteAddress(), SplashUtils.getNetworkType());
        // The event is posted under this name whether or not the connection succeeded, so
        // subscribers must read its boolean data to tell the cases apart.
        EventMessage event = new EventMessage("macs_connect_success");
        event.setData(connect);
        EventBus.getDefault().post(event);
    }
}
