/*
 * Handles the permission result for the robot chat screen. Once the permission is granted, it
 * starts a chat-message load with fixed arguments plus the activity's stockName and requestParam.
 * On denial it only shows a toast naming the denied permission.
 */
package com.syteria.activity;

import java.util.Locale;

import com.syteria.utils.NumberUtils;
import com.syteria.utils.ToastUtils;

class AskStockRobotGrantCallback extends com.anthonycr.grant.PermissionsResultAction {
    final AskStockRobotAct activity;

    AskStockRobotGrantCallback(AskStockRobotAct activity) {
        this.activity = activity;
    }

    public void onGranted() {
        this.activity.loadChatMessages(true, "1", false, "1", NumberUtils.getOrDefault(this.activity.stockName, ""), this.activity.requestParam);
    }

    public void onDenied(String permission) {
        ToastUtils.instance.show(String.format(Locale.getDefault(), "Permission \"%1$s\" has been denied.", permission));
    }
}
