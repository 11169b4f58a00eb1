/*
 * Supplies the request packet for a history query, given a query parameter and a page, and the
 * group name shown in the grouping dialog.
 */
package com.wellebex.winner.trade.inter;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;

public interface ITradeHistroy {
    /**
     * 获取历史查询的具体参数
     */
    BizDataPacket loadHistroy(String param1, String page);

    /**
     * 获取历史查询分组对话框的分组名称
     */
    String getGroup();
}
