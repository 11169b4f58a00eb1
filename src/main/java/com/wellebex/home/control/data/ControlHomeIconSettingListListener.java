/*
 * Callbacks the grid adapter fires for taps; the settings page implements them to edit the shared
 * "my" list.
 */
package com.wellebex.home.control.data;

import com.wellebex.winner.center.CenterControlData;

/**
 *
 * 更多页面，列表中添加、删除点击事件监听器
 */
public interface ControlHomeIconSettingListListener {

    void onAddClick(CenterControlData item);

    void onDeleteClick(CenterControlData deletedItem);

    void onItemClick(CenterControlData item);

}
