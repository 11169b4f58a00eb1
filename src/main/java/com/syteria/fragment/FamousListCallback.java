/*
 * Rebuilds FinanceKOLFrg's two lists from a famous-investor response. Entries whose is_follow flag
 * is "1" go to selected and the rest go to candidates, each as a new ResultBean built from the
 * response entry. Both lists are sorted by their natural ordering before candidates go to
 * showStockFamous and selected to showReviews. Errors leave both lists as they were.
 */
package com.syteria.fragment;

import com.android.volley.VolleyError;
import com.syteria.bean.StockFamous;
import com.syteria.network.ResponseListener;

import java.util.Collections;

class FamousListCallback implements ResponseListener<StockFamous> {
    final FinanceKOLFrg frag;

    FamousListCallback(FinanceKOLFrg frg) {
        this.frag = frg;
    }

    @Override
    public void onSuccess(StockFamous result) {
        if (result != null && result.isSucc()) {
            // Clearing both first keeps a repeated response from duplicating entries.
            this.frag.candidates.clear();
            this.frag.selected.clear();
            // Split into followed ("1") and not yet followed entries
            for (int i = 0; i < result.getResult().size(); i++) {
                if (result.getResult().get(i).getIs_follow().equals("1")) {
                    this.frag.selected.add(new StockFamous.ResultBean(result.getResult().get(i)));
                } else {
                    this.frag.candidates.add(new StockFamous.ResultBean(result.getResult().get(i)));
                }
            }
            Collections.sort(this.frag.candidates);
            Collections.sort(this.frag.selected);
            this.frag.showStockFamous(this.frag.candidates);
            this.frag.showReviews(this.frag.selected);
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
