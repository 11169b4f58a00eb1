/*
 * Applies an investment-DNA response to InvestDnaFrg and caches it in preferences. Mode 0 takes
 * the date list from the response, reverses it, selects its last index and sets the arrow icons;
 * any other mode reuses the fragment's current index. The result list and its sum are shown and
 * stored as JSON under keys that end in that index, so each date slot has its own cache entry. An
 * unsuccessful response shows its message in a toast.
 */
package com.syteria.fragment;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.syteria.R;
import com.syteria.bean.InvestDnaBean;
import com.syteria.network.ResponseListener;
import com.syteria.utils.PrefsUtils;

import java.util.Collections;
import java.util.List;

class InvestDnaCallback implements ResponseListener<InvestDnaBean> {
    final InvestDnaFrg frag;
    final int mode;

    InvestDnaCallback(InvestDnaFrg frg, int i) {
        this.frag = frg;
        this.mode = i;
    }

    @Override
    public void onSuccess(InvestDnaBean result) {
        String resultMsg = result.getMessage();
        if (result.isSucc()) {
            if (result != null) {
                if (this.mode == 0) {
                    this.frag.dates = result.getResult().getDate();
                    Collections.reverse(this.frag.dates);
                    if (this.frag.dates != null && this.frag.dates.size() > 0) {
                        // Selecting the last index leaves no later date, which is why both
                        // branches below grey out the right arrow.
                        this.frag.index = this.frag.dates.size() - 1;
                        this.frag.timeText.setText(this.frag.dates.get(this.frag.index).getShow());
                    }
                    // Index 0 means no earlier date exists, so the left arrow is greyed as well;
                    // otherwise it stays clickable.
                    if (this.frag.index == 0) {
                        this.frag.rightArrow.setImageResource(R.mipmap.iv_right_no_click);
                        this.frag.leftArrow.setImageResource(R.mipmap.iv_left_no_click);
                    } else {
                        this.frag.rightArrow.setImageResource(R.mipmap.iv_right_no_click);
                        this.frag.leftArrow.setImageResource(R.mipmap.iv_left_click);
                    }
                }
                String sum = result.getResult().getSum();
                List<InvestDnaBean.ResultBean.ResBean> list = result.getResult().getRes();
                this.frag.showDna(list, sum);
                String listjson = new Gson().toJson(list);
                // Example: index 3 writes the keys investdna3 and investdnanumber3.
                PrefsUtils.putString("investdna" + this.frag.index, listjson);
                PrefsUtils.putString("investdnanumber" + this.frag.index, sum);
            }
        } else {
            Toast.makeText(this.frag.getActivity(), resultMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
