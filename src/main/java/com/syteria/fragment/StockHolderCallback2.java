/*
 * Applies a stock-holder response to OutInvestFrg and caches it in preferences. Mode 0 is the
 * initial load: it takes the date list, reverses it, selects the newest index and sets the arrow
 * icons. Any other mode is the reply for one date and is dropped unless the selected date's ori
 * value still matches it. The holder list is passed to updateHolderList and stored as JSON under
 * outinvest plus the index. An unsuccessful response shows its message in a toast.
 */
package com.syteria.fragment;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.syteria.R;
import com.syteria.bean.StockHolderBean;
import com.syteria.network.ResponseListener;
import com.syteria.utils.PrefsUtils;

import java.util.Collections;
import java.util.List;

class StockHolderCallback2 implements ResponseListener<StockHolderBean> {
    final OutInvestFrg frag;
    final int mode;

    StockHolderCallback2(OutInvestFrg frg, int i) {
        this.frag = frg;
        this.mode = i;
    }

    @Override
    public void onSuccess(StockHolderBean result) {
        String resultMsg = result.getMessage();
        if (result.isSucc()) {
            if (result != null) {
                if (this.mode == 0) {
                    this.frag.dateList = result.getResult().getDate();
                    // Without dates, the reverse is skipped and dateIndex keeps its earlier value.
                    if (this.frag.dateList != null) {
                        Collections.reverse(this.frag.dateList);
                    }
                    if (this.frag.dateList != null && this.frag.dateList.size() > 0) {
                        this.frag.dateIndex = this.frag.dateList.size() - 1;
                        this.frag.tvTime.setText(this.frag.dateList.get(this.frag.dateIndex).getShow());
                    }
                    // Index 0 means no earlier date exists, so the left arrow is greyed too; the
                    // right arrow is always greyed after a fresh load.
                    if (this.frag.dateIndex == 0) {
                        this.frag.ivRight.setImageResource(R.mipmap.iv_right_no_click);
                        this.frag.ivLeft.setImageResource(R.mipmap.iv_left_no_click);
                    } else {
                        this.frag.ivRight.setImageResource(R.mipmap.iv_right_no_click);
                        this.frag.ivLeft.setImageResource(R.mipmap.iv_left_click);
                    }
                }
                // Example: a mode-4 reply arriving after the user has switched to a date whose ori
                // is "7" returns early; ori must parse as an integer.
                if (this.mode != 0 && Integer.parseInt(this.frag.dateList.get(this.frag.dateIndex).getOri()) != this.mode) {
                    return;
                }
                List<StockHolderBean.ResultBean.ResBean> list = result.getResult().getRes();
                this.frag.updateHolderList(list);
                String listjson = new Gson().toJson(list);
                // Example: dateIndex 1 stores the list under outinvest1, the cache slot for that
                // date.
                PrefsUtils.putString("outinvest" + this.frag.dateIndex, listjson);
            }
        } else {
            Toast.makeText(this.frag.getActivity(), resultMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
