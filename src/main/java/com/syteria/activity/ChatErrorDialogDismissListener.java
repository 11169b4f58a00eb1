/*
 * Finishes the robot chat activity when the user cancels the dialog that RobotChatResultCallback
 * shows after a network error.
 */
package com.syteria.activity;

import com.syteria.views.CancelDialog;

class ChatErrorDialogDismissListener implements CancelDialog.CancelListener {

    final RobotChatResultCallback object;

    ChatErrorDialogDismissListener(RobotChatResultCallback robotChatResultCallback) {
        this.object = robotChatResultCallback;
    }

    @Override
    public void onCancel() {
        object.activity.finish();
    }
}
