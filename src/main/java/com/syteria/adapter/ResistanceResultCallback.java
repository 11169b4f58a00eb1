/*
 * Applies a resistance or support response to one chat row. It writes a summary line and replaces
 * the adapter's shared K-line list, then feeds that list plus labels parsed from the tip content
 * into the chart, sr and label views.
 */
package com.syteria.adapter;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.syteria.bean.ResistanceResult;
import com.syteria.network.ResponseListener;
import com.syteria.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

class ResistanceResultCallback implements ResponseListener<ResistanceResult> {

    final ChatAdapter.ChatViewHolder holder;
    final String suffix;
    final ChatAdapter adapter;

    ResistanceResultCallback(ChatAdapter adapter, ChatAdapter.ChatViewHolder holder, String suffix) {
        this.adapter = adapter;
        this.holder = holder;
        this.suffix = suffix;
    }

    @Override
    public void onSuccess(ResistanceResult callback) {
        // A null or unsuccessful result is dropped without touching any view.
        if (callback != null && callback.isSucc()) {
            // The view's tag holds the hash of the request it currently shows
            if (hashCode() == (int) holder.contentText.getTag()) {
                // The text is stock(code) + suffix + content, with null parts shown as "". For
                // example, stock "A", code "1", suffix ":" and content "3.2-3.5" give
                // "A(1):3.2-3.5".
                holder.contentText.setText(NumberUtils.valueOrDefault(callback.getResult().getK_title().getStock(), "")
                        + "(" + NumberUtils.valueOrDefault(callback.getResult().getK_tip().getCODE(), "") + ")"
                        + suffix + NumberUtils.valueOrDefault(callback.getResult().getK_tip().getCONTENT(), ""));
                // kLineData is one adapter-wide list, so this replaces whatever any earlier
                // response loaded into it.
                adapter.kLineData.clear();
                adapter.kLineData.addAll(callback.getResult().getK_line());
                holder.kLineView.setKLineData(adapter.kLineData);
                String strContent = NumberUtils.valueOrDefault(callback.getResult().getK_tip().getCONTENT(), "");
                if (!TextUtils.isEmpty(strContent)) {
                    List<String> labelList = new ArrayList<String>();
                    // "3.2-3.5" splits into ["3.2", "3.5"]; content equal to 暂无 yields a null list
                    // instead.
                    String[] labelArray = strContent.split("-");
                    if (!strContent.equals("暂无")) {
                        labelList = Arrays.asList(labelArray);
                    } else {
                        labelList = null;
                    }
                    // SR_TYPE is upper-cased with Locale.ROOT, so "support" matches too.
                    // Resistance labels go in the third argument, and support labels go in the
                    // fifth with true. Any other type leaves srView alone, while the label view
                    // below is still updated.
                    if (callback.getResult().getK_tip().getSR_TYPE().toUpperCase(Locale.ROOT).equals("RESISTANCE")) {
                        holder.srView.setSrData(adapter.kLineData, 0, labelList, false, null, false, null, null, null);
                    } else if (callback.getResult().getK_tip().getSR_TYPE().toUpperCase(Locale.ROOT).equals("SUPPORT")) {
                        holder.srView.setSrData(adapter.kLineData, 0, null, false, labelList, true, null, null, null);
                    }
                    holder.srLabelView.setLabelData(adapter.kLineData, null, null, null, labelList, null);
                }
            }
        }
    }

    /**
     * Errors are ignored, and the row keeps what it showed.
     */
    @Override
    public void onError(VolleyError error) {

    }
}
