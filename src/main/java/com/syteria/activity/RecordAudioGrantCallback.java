/*
 * Runs the last stage of the voice permission chain. A granted RECORD_AUDIO starts voice input on
 * the activity reached through outer, and a denial shows a toast that names the denied permission.
 */
package com.syteria.activity;

import com.anthonycr.grant.PermissionsResultAction;
import com.syteria.utils.ToastUtils;

import java.util.Locale;

class RecordAudioGrantCallback extends PermissionsResultAction {
    final PermissionRequestCallback outer;

    RecordAudioGrantCallback(PermissionRequestCallback callback) {
        outer = callback;
    }


    @Override
    public void onGranted() {
        outer.activity.startVoiceInput();
    }

    @Override
    public void onDenied(String permission) {
        String msg = String.format(Locale.getDefault(),
                "Permission \"%1$s\" has been denied.", permission);
        ToastUtils.instance.showToast(msg);
    }

}
