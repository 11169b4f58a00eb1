/*
 * Lets a trade list build its own request packet and handle responses that the list does not
 * process itself.
 */
package com.wellebex.winner.trade.inter;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;

public interface ITradeList {

    /**
     * 自定义的onPackageRequest
     *
     */
    BizDataPacket onCreatePacket();
    /**
     * 自定义的handlerOtherMessage事件
     */
    void handleOtherEvent(INetworkEvent response);

}
