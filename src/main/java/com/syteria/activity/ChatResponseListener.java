/*
 * Handles the server reply to an uploaded voice question. On success it finds the name of the
 * user's uploaded clip in the reply. It copies the local recording to that name under
 * Constants.dirRobotAsk and deletes the original only if the copy succeeds. It then swaps the last
 * chat entry for the reply messages and refreshes stockCode, topic, dot and the input hints, as
 * ChatMessageListener does. A failed reply or an upload error removes the last entry, calls
 * onSendFailed and shows a toast.
 */
package com.syteria.activity;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.syteria.adapter.ChatAdapter;
import com.syteria.bean.RobotChatMessage;
import com.syteria.bean.RobotChatMessageResult;
import com.syteria.network.GsonParser;
import com.syteria.network.upload.UploadListener;
import com.syteria.utils.FileUtils;
import com.syteria.utils.NumberUtils;
import com.syteria.utils.StringUtils;
import com.syteria.utils.ToastUtils;
import com.syteria.utils.media.AudioRecordManager;
import com.syteria.utils.media.Constants;

import java.util.List;

class ChatResponseListener implements UploadListener {
    final AskStockRobotAct activity;

    ChatResponseListener(AskStockRobotAct act) {
        activity = act;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.chatMessages.remove(activity.chatMessages.size() - 1);
        activity.listView.requestLayout();
        activity.chatAdapter.notifyDataSetChanged();
        activity.onSendFailed("0");
        ToastUtils.instance.showToast("发送失败");
    }

    @Override
    public void onResponse(Object response) {
        // name stays empty unless the reply holds a "me" message of type "23", and the copy target
        // is then the bare directory path.
        String name = "";
        // The response is turned into a string and parsed. A null parse result returns early and
        // leaves the last chat entry in place.
        RobotChatMessageResult result = GsonParser.fromJson2(String.valueOf(response), RobotChatMessageResult.class);

        if (result == null) {
            return;
        }
        if (result.isSucc()) {
            List<RobotChatMessage> messages = result.getResult();
            // Each matching message overwrites name, so the last match wins. For example, a
            // url_amr ending in "/v/abc" gives "abc.amr", while one ending in "/v/abc.amr" is kept
            // as "abc.amr".
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getWho().equals("me")) {
                    if (messages.get(i).getType().equals("23")) {
                        name = StringUtils.substringAfterLast(messages.get(i).getExt().getUrl_amr(), "/");
                        if (!name.endsWith(".amr")) {
                            name = name + ".amr";
                        }
                    }
                }
            }

            // If the copy fails, the recording stays at its original path.
            if (FileUtils.copyFile(AudioRecordManager.getInstance(null).getFilePath(), Constants.dirRobotAsk + name)) {
                Constants.deleteFile(AudioRecordManager.getInstance(null).getFilePath());
            }
            activity.chatMessages.remove(activity.chatMessages.size() - 1);
            activity.chatMessages.addAll(messages);
            if (activity.chatMessages.size() > 0) {
                activity.stockCode = activity.chatMessages.get(activity.chatMessages.size() - 1).getCode();
                activity.topic = activity.chatMessages.get(activity.chatMessages.size() - 1).getTopic();
                activity.dot = NumberUtils.getOrDefault(activity.chatMessages.get(activity.chatMessages.size() - 1).getDot(), "");
            }
            if (TextUtils.isEmpty(activity.stockCode)) {
                activity.stockCode = "平安银行";
            }

            activity.stockEditText.setHint(activity.stockCode);
            if (TextUtils.isEmpty(activity.topic)) {
                activity.questionEditText.setHint("请输入任何你想问的问题");
            } else {
                activity.questionEditText.setHint(activity.topic);
            }

            // A missing adapter is created over the same chatMessages list, so later
            // notifyDataSetChanged calls see every change made to it.
            if (activity.chatAdapter == null) {
                activity.chatAdapter = new ChatAdapter(activity, activity.chatMessages,
                        activity);
                activity.listView.setAdapter(activity.chatAdapter);
            } else {
                activity.listView.requestLayout();
                activity.chatAdapter.notifyDataSetChanged();
            }
            activity.listView.setSelection(activity.listView.getBottom());
        } else {
            activity.chatMessages.remove(activity.chatMessages.size() - 1);
            activity.listView.requestLayout();
            activity.chatAdapter.notifyDataSetChanged();
            activity.onSendFailed("0");
            // A reported failure shows the server's own message, whereas a network error shows
            // fixed text.
            ToastUtils.instance.showToast(result.getMessage());
        }
    }

}
