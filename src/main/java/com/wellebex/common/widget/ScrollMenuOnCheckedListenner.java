/*
 * Callback for a ScrollMenuBar selection, receiving the group and index id.
 */
package com.wellebex.common.widget;

import android.widget.RadioGroup;

/**
 * 菜单按钮选中事件
 *
 */
public interface ScrollMenuOnCheckedListenner {
    void onCheckedChanged(RadioGroup group, int checkedId);
}
