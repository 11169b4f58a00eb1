/*
 * Contract for the statistic backend that HsStatisticManager loads by reflection and forwards
 * every call to: initialisation, page start and end, events with an optional label or map, and
 * trade-type variants.
 */
package com.wellebex.statistic;

import android.content.Context;

import java.util.Map;

/**
 * 描述: 统计的基类
 */

public interface IStatisticAction {
    //初始化统计组件
    void initStatisticService(Context context);

    void onPageStart(Context context, String strPage);

    void onPageEnd(Context context, String strPage);

    void onEvent(Context context, String activitiID);

    void onEvent(Context context, String activitiID, String label);

    void onEvent(Context context, int resIDDis, Map<String, Object> map);

    void onEventByActivityId(Context context, String activityID);

    void onEventByActivityId(Context context, String activityID, String label);

    void onPageStartByTradeType(Context context, String pageId,
                                int tradeType);


    void onPageEndByTradeType(Context context, String pageId,
                                     int tradeType);


    /**
     * The only callback with a result; HsStatisticManager returns it as is, or false when no
     * backend was loaded.
     */
    boolean onEventByTradeType(Context context, String activitiID,
                                      int tradeType);

}
