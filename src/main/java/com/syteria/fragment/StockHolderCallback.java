/*
 * Handles a holder response for StockHolderFrg, where a date of 0 marks the first load and any
 * other value is the date requested for one page. The first load stores the date list in reverse
 * order, selects its last entry and sets the arrow images to match. Later responses are dropped if
 * the user has moved to another date since the request was sent. An accepted result is shown in
 * the list, its URL is stored under "investmap_url", and the holder list is cached as JSON under
 * "stockholder" plus the current date index, where the fragment's arrow clicks read it back.
 */
package com.syteria.fragment;

import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.syteria.R;
import com.syteria.bean.StockHolderBean;
import com.syteria.network.ResponseListener;
import com.syteria.utils.PrefsUtils;

import java.util.Collections;
import java.util.List;

class StockHolderCallback implements ResponseListener<StockHolderBean> {
    final StockHolderFrg owner;
    final int date;

    StockHolderCallback(StockHolderFrg stockHolderFrg, int date) {
        owner = stockHolderFrg;
        this.date = date;
    }

    @Override
    public void onSuccess(StockHolderBean bean) {
        String message = bean.getMessage();
        if (bean.isSucc()) {
            owner.holderListView.setVisibility(View.VISIBLE);
            if (bean != null) {
                if (date == 0) {
                    owner.dates = bean.getResult().getDate();
                    if (owner.dates != null && owner.dates.size() > 0) {
                        // After reversal, dateIndex points at the last entry: with three dates it
                        // becomes 2, which disables the right arrow and enables the left one. With
                        // one date it is 0, and both arrows are disabled.
                        Collections.reverse(owner.dates);
                        owner.dateIndex = owner.dates.size() - 1;
                        owner.dateText.setText(owner.dates.get(owner.dateIndex).getShow());
                    }
                    if (owner.dateIndex == 0) {
                        owner.rightArrow.setImageResource(R.mipmap.iv_right_no_click);
                        owner.leftArrow.setImageResource(R.mipmap.iv_left_no_click);
                    } else {
                        owner.rightArrow.setImageResource(R.mipmap.iv_right_no_click);
                        owner.leftArrow.setImageResource(R.mipmap.iv_left_click);
                    }
                }
                // The owner's selected date is compared with the date this request was made for;
                // if the user clicked an arrow again before this reply arrived, the two differ and
                // the reply is discarded without being shown or cached.
                if (date != 0 && Integer.parseInt(String.valueOf(
                        owner.dates.get(owner.dateIndex).getOri())) != date) {
                    return;
                }
                PrefsUtils.putString("investmap_url", bean.getResult().getUrl());

                List<StockHolderBean.ResultBean.ResBean> holders = bean.getResult().getRes();
                owner.showHolders(holders);
                Gson g = new Gson();
                String holderJson = g.toJson(holders);
                // The key uses the owner's current dateIndex, which the check above ties to this
                // reply's date, so each index caches only its own page.
                PrefsUtils.putString("stockholder" + owner.dateIndex, holderJson);
            }
        } else {
            owner.holderListView.setVisibility(View.GONE);
            Toast.makeText(owner.getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(VolleyError volleyError) {

    }
}
