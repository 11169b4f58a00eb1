/*
 * Contract for cancelling orders: it builds the query packet and list adapter, and supplies the
 * cancel confirmation text and function id used for a submission.
 */
package com.wellebex.winner.trade.inter;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.trade.adapter.TradeOptionAdapter;

public interface ITradeWithdraw {


    /**
     * 自定义的onPackageRequest
     *
     */
    BizDataPacket onCreatePacket();
    /**
     * 自定义的handlerOtherMessage事件
     */
    void handleOtherEvent(INetworkEvent messageBody);

    /**
     * 获取撤单请求的消息
     */
    String getWithdrawConfirmMsg();

    /**
     * 获取撤单功能号
     */
    int getWithdrawFunctionId();

    /**
     * 创建adapter
     */
    TradeOptionAdapter onCreateOptionAdapter();

    /**
     * Receives a count of visible items when cancellation is submitted.
     */
    void onSubmit(int visiableCount);
    /**
     * Handles a cancellation response and returns a string to the caller.
     */
    String handleWithDrawEvent(INetworkEvent event);
}
