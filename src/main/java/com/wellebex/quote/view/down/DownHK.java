/*
 * Hong Kong version of the stock detail info pages: it removes the tab with id 1 and loads the
 * first remaining tab from the Hong Kong base URL.
 */
package com.wellebex.quote.view.down;

import android.support.annotation.Keep;
import android.view.View;

import com.wellebex.common.constants.UrlConstants;
import com.wellebex.common.model.Stock;
import com.wellebex.widget.indicator.TabEntity;

/**
 * 港股综合信息
 */
@Keep
public class DownHK extends DownStock {

    public DownHK() {
        super();
    }

    public DownHK(Stock stock) {
        super(stock);
        // The scan runs from the end and stops after the first match, so only the last tab with id
        // 1 is removed if several exist.
        for (int i = models.size() - 1; i >= 0; i--) {
            TabEntity tab = models.get(i);
            if (1 == tab.getId()) {
                models.remove(tab);
                break;
            }
        }
    }

    @Override
    protected String getBaseUrl() {
        return UrlConstants.compositeInformationHk;
    }

    @Override
    public void init() {
        // Shows the page for whichever tab now sits first, which is the original second tab when
        // id 1 was first.
        hybridView.loadPage(getUrl(models.get(0).getId(), hybridView.getContext()));
        hybridView.setVisibility(View.VISIBLE);
    }

}
