/*
 * Fills a robot chat row with both resistance and support lines from one response. The text comes
 * from the message plus a suffix, and the adapter's shared K-line list is replaced. The r and s
 * tip contents become label lists for the label and sr views.
 */
package com.syteria.adapter;

import com.android.volley.VolleyError;
import com.syteria.bean.ResistanceResult;
import com.syteria.bean.RobotChatMessage;
import com.syteria.network.ResponseListener;
import com.syteria.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class RobotResistanceResultCallback implements ResponseListener<ResistanceResult> {

    final ChatAdapter.ChatViewHolder holder;
    final RobotChatMessage message;
    final String suffix;
    final ChatAdapter adapter;

    RobotResistanceResultCallback(ChatAdapter adapter, ChatAdapter.ChatViewHolder holder, RobotChatMessage chatMessage, String suffix) {
        this.adapter = adapter;
        this.holder = holder;
        message = chatMessage;
        this.suffix = suffix;
    }

    @Override
    public void onSuccess(ResistanceResult callback) {
        if (callback != null && callback.isSucc()) {
            // The view's tag holds the hash of the request it currently shows
            if (hashCode() == (int) holder.contentText.getTag()) {
                // Unlike the plain resistance callback, the response supplies no text here; only
                // the message content and the suffix are shown.
                holder.contentText.setText(
                        NumberUtils.valueOrDefault(message.getContent(), "")
                                + suffix);
                adapter.kLineData.clear();
                adapter.kLineData.addAll(callback.getResult().getK_line());
                holder.kLineView.setKLineData(adapter.kLineData);

                List<String> rList = new ArrayList<String>();
                List<String> sList = new ArrayList<String>();
                // Each tip content is split on "-"; content equal to 暂无 gives null for that side.
                String[] rArray = callback.getResult().getR_tip().getCONTENT().split("-");
                if (!callback.getResult().getR_tip().getCONTENT().equals("暂无")) {
                    rList = Arrays.asList(rArray);
                } else {
                    rList = null;
                }
                String[] sArray = callback.getResult().getS_tip().getCONTENT().split("-");
                if (!callback.getResult().getS_tip().getCONTENT().equals("暂无")) {
                    sList = Arrays.asList(sArray);
                } else {
                    sList = null;
                }
                // The resistance list is the fifth argument and the support list the sixth. In
                // setSrData they are the third and fifth, with support flagged true.
                holder.srLabelView.setLabelData(adapter.kLineData, null, null, null, rList, sList);
                holder.srView.setSrData(adapter.kLineData, 0, rList, false, sList, true, null, null, null);
                holder.srView.setNeedTriangle(true);
            }
        }
    }

    /**
     * Errors are ignored, leaving the row unchanged.
     */
    @Override
    public void onError(VolleyError error) {

    }
}
