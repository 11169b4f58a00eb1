/*
 * Handles the send action of AskStockRobotAct's message box. It sends the trimmed typed text as
 * the question, or the activity's hint question when the box is blank.
 */
package com.syteria.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.syteria.utils.ToastUtils;

class ChatEditorActionListener implements TextView.OnEditorActionListener {

    final AskStockRobotAct activity;

    ChatEditorActionListener(AskStockRobotAct activity) {
        this.activity = activity;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Every other action than sending is left to the default handling.
        if (actionId != EditorInfo.IME_ACTION_SEND) {
            return false;
        }
        // Text made only of spaces counts as empty because of the trim. If there is no hint
        // question either, a toast says empty messages cannot be sent, and nothing is sent.
        if (TextUtils.isEmpty(this.activity.messageEdit.getText().toString().trim())) {
            if (TextUtils.isEmpty(this.activity.hintQuestion)) {
                ToastUtils.instance.show("不能发送空消息");
            } else {
                this.activity.sendQuestion(this.activity.hintQuestion);
            }
        } else {
            this.activity.sendQuestion(this.activity.messageEdit.getText().toString().trim());
        }
        // The send action is reported as handled even when nothing was sent.
        return true;
    }
}
