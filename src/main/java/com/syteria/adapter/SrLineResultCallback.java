/*
 * Shows an sr-line response in a chat row. The message content plus suffix becomes the text, and
 * the response K-lines replace the adapter's shared list. The list of STipBean tips goes to both
 * the label view and the sr view.
 */
package com.syteria.adapter;

import com.android.volley.VolleyError;
import com.syteria.bean.RobotChatMessage;
import com.syteria.bean.STipBean;
import com.syteria.bean.SrLineResult;
import com.syteria.network.ResponseListener;
import com.syteria.utils.NumberUtils;

import java.util.List;

class SrLineResultCallback implements ResponseListener<SrLineResult> {

    final ChatAdapter.ChatViewHolder holder;
    final RobotChatMessage message;
    final String suffix;
    final ChatAdapter adapter;

    SrLineResultCallback(ChatAdapter adapter, ChatAdapter.ChatViewHolder holder, RobotChatMessage chatMessage, String suffix) {
        this.adapter = adapter;
        this.holder = holder;
        message = chatMessage;
        this.suffix = suffix;
    }

    @Override
    public void onSuccess(SrLineResult callback) {
        if (callback != null && callback.isSucc()) {
            // The view's tag holds the hash of the request it currently shows
            if (hashCode() == (int) holder.contentText.getTag()) {
                holder.contentText.setText(
                        NumberUtils.valueOrDefault(message.getContent(), "")
                                + suffix);
                adapter.kLineData.clear();
                adapter.kLineData.addAll(callback.getResult().getK_line());
                holder.kLineView.setKLineData(adapter.kLineData);
                // The tips travel as the second argument of setLabelData and the seventh of
                // setSrData; every other label or line slot is null.
                List<STipBean> sTips = callback.getResult().getK_tip();
                holder.srLabelView.setLabelData(adapter.kLineData, sTips, null, null, null, null);
                holder.srView.setSrData(adapter.kLineData, 0, null, false, null, false, sTips, null, null);
            }
        }
    }

    /**
     * A failed request is ignored, leaving the row's previous content.
     */
    @Override
    public void onError(VolleyError error) {

    }
}
