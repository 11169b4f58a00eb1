/*
 * Finishes the robot chat activity when the user cancels the dialog that RobotChatResultCallback
 * shows for an unsuccessful chat response.
 */
package com.syteria.activity;

import com.syteria.views.CancelDialog;

class ChatFailDialogDismissListener implements CancelDialog.CancelListener {

    final RobotChatResultCallback object;

    ChatFailDialogDismissListener(RobotChatResultCallback robotChatResultCallback) {
        this.object = robotChatResultCallback;
    }

    @Override
    public void onCancel() {
        object.activity.finish();
    }
}
