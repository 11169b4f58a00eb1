package com.wellebex.quote.macs;

import com.wellebex.armo.sdk.interfaces.net.NetworkCallback;

public interface IPushSubscriber {

    /**
     * 行情推送请求
     * @param functionId 功能号
     * @param params 推送品种信息
     * @param linstener 监听
     */
    void subscribeQuotePush(String functionId, String params, NetworkCallback linstener);
}
