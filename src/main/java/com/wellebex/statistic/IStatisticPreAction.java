package com.wellebex.statistic;

import android.content.Context;

/**
 * 描述: IStatisticPreAction
 */

public interface IStatisticPreAction {
    // 添加onPageStart 时的前置代码
    void onPrePageStart(Context context, String position);

    // 添加onPageEnd 是的前置代码
    void onPrePageEnd(Context context, String position);

    // 添加onEvent的前置代码
    void onPreEvent(Context context, String position);

    // 添加onPreEvent的前置代码
    void onPreEvent(Context context, String position, String param);
}
