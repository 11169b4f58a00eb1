/*
 * Fund version of the stock detail info pages: it drops several tabs from the inherited list and
 * loads the first remaining tab into the hybrid web view.
 */
package com.wellebex.quote.view.down;

import android.support.annotation.Keep;
import android.view.View;

import com.wellebex.common.constants.UrlConstants;
import com.wellebex.common.model.Stock;
import com.wellebex.widget.indicator.TabEntity;

@Keep
public class DownFund extends DownStock {

    public DownFund() {
        super();
    }

    public DownFund(Stock stock) {
        super(stock);
        // The loop walks backwards so each removal leaves the indexes still to be visited
        // unchanged; every tab with id 1, 2, 3, 4 or 15 is removed.
        for (int i = models.size() - 1; i >= 0; i--) {
            TabEntity tab = models.get(i);
            if (1 == tab.getId() || 2 == tab.getId() || 3 == tab.getId() || 4 == tab.getId() || 15 == tab.getId()) {
                models.remove(tab);
            }
        }
    }

    @Override
    protected String getBaseUrl() {
        return UrlConstants.compositeInformationFund;
    }

    @Override
    public void init() {
        // models.get(0) needs at least one tab to remain after the constructor's filtering, or
        // this call throws.
        hybridView.loadPage(getUrl(models.get(0).getId(), hybridView.getContext()));
        hybridView.setVisibility(View.VISIBLE);
    }
}
