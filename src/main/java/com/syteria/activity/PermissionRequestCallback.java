/*
 * Runs the first stage of a two-stage permission request for voice input. When the first
 * permission set is granted, onGranted requests RECORD_AUDIO through RecordAudioGrantCallback. A
 * denial opens a dialog whose two buttons go to OpenSettingsListener and CancelListener.
 */
package com.syteria.activity;

import android.Manifest;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.syteria.dialog.CommonDialog;

class PermissionRequestCallback extends PermissionsResultAction {
    /**
     * Serves as the dialog context and is reached by the nested callbacks through this field.
     */
    final AskStockRobotAct activity;

    PermissionRequestCallback(AskStockRobotAct act) {
        activity = act;
    }

    @Override
    public void onGranted() {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, new String[]{Manifest.permission.RECORD_AUDIO}, new RecordAudioGrantCallback(this));
    }

    @Override
    public void onDenied(String permission) {
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setMessage("请允许小生访问设备权限!");
        builder.setPositiveButton("去设置", new OpenSettingsListener(this));
        builder.setNegativeButton("取消", new CancelListener(this));
        builder.create().show();
    }
}
