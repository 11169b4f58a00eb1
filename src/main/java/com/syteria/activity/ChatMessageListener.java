/*
 * Handles the reply to a typed question for the chat robot. On success it replaces the last chat
 * entry with the returned messages. It then sets the activity's stockCode, topic and dot from the
 * newest message and updates the two input hints from them. A failed reply or a network error
 * removes the last entry and calls onAskFailed with the question stored at construction.
 */
package com.syteria.activity;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.syteria.bean.RobotChatMessageResult;
import com.syteria.network.ResponseListener;

class ChatMessageListener implements ResponseListener<com.syteria.bean.RobotChatMessageResult> {
    final AskStockRobotAct activity;
    /**
     * Passed back to onAskFailed, so the activity knows which question failed.
     */
    final String question;

    ChatMessageListener(AskStockRobotAct act, String s) {
        activity = act;
        question = s;
    }

    @Override
    public void onSuccess(RobotChatMessageResult response) {
        // A null response changes nothing, and the last chat entry stays in place.
        if (response != null) {
            Log.e("TAG", response.getResult().toString() + "  请求的数据");
            if (response.isSucc()) {
                // The last entry must exist before it is removed; the reply messages then take its
                // place at the end of the list.
                activity.chatMessages.remove(activity.chatMessages.size() - 1);
                activity.chatMessages.addAll(response.getResult());
                // After addAll, the newest message is the reply's last one. If the reply was
                // empty, it is the entry that was previously second to last.
                if (!activity.chatMessages.isEmpty()) {
                    activity.stockCode = activity.chatMessages.get(activity.chatMessages.size() - 1).getCode();
                    activity.topic = activity.chatMessages.get(activity.chatMessages.size() - 1).getTopic();
                    activity.dot = activity.chatMessages.get(activity.chatMessages.size() - 1).getDot();
                }
                // An empty stock code falls back to a fixed default stock name, which is then
                // shown as the stock hint.
                if (TextUtils.isEmpty(activity.stockCode)) {
                    activity.stockCode = "平安银行";
                }

                activity.stockEditText.setHint(activity.stockCode);
                if (TextUtils.isEmpty(activity.topic)) {
                    activity.questionEditText.setHint("请输入任何你想问的问题");
                } else {
                    activity.questionEditText.setHint(activity.topic);
                }
                activity.listView.requestLayout();
                activity.chatAdapter.notifyDataSetChanged();
                activity.listView.setSelection(activity.listView.getBottom());
            } else {
                activity.chatMessages.remove(activity.chatMessages.size() - 1);
                activity.listView.requestLayout();
                activity.chatAdapter.notifyDataSetChanged();
                // Both failure paths pass "0" as the second argument.
                activity.onAskFailed(question, "0");
            }

        }
    }

    @Override
    public void onError(VolleyError error) {
        activity.chatMessages.remove(activity.chatMessages.size() - 1);
        activity.listView.requestLayout();
        activity.chatAdapter.notifyDataSetChanged();
        activity.onAskFailed(question, "0");
    }

}
