/*
 * Variant of the sr-line callback that renders separate s and r tips and turns on the triangle
 * flag. The message text plus suffix is shown, the shared K-line list is refilled, and the views
 * receive the data.
 */
package com.syteria.adapter;

import com.android.volley.VolleyError;
import com.syteria.bean.RobotChatMessage;
import com.syteria.bean.SrLineResult;
import com.syteria.network.ResponseListener;
import com.syteria.utils.NumberUtils;

class SrLineTriangleCallback implements ResponseListener<SrLineResult> {

    final ChatAdapter.ChatViewHolder holder;
    final RobotChatMessage message;
    final String suffix;
    final ChatAdapter adapter;

    SrLineTriangleCallback(ChatAdapter adapter, ChatAdapter.ChatViewHolder holder, RobotChatMessage chatMessage, String suffix) {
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
                // Argument order differs between the two calls: setSrData takes s_tip then r_tip
                // in its last two slots, while setLabelData takes r_tip then s_tip as its third
                // and fourth.
                holder.srView.setSrData(adapter.kLineData, 0, null, false, null, false, null, callback.getResult().getS_tip(), callback.getResult().getR_tip());
                // Here srView is given data before kLineView, the reverse of the other callbacks.
                holder.kLineView.setKLineData(adapter.kLineData);
                holder.srLabelView.setLabelData(adapter.kLineData, null, callback.getResult().getR_tip(), callback.getResult().getS_tip(), null, null);
                holder.srView.setNeedTriangle(true);
            }
        }
    }

    @Override
    public void onError(VolleyError error) {

    }
}
