/*
 * Fetches the realtime fields and trend data of an overlaid code in one combined request and
 * passes them to the FenshiMainView given at construction.
 */
package com.wellebex.quote.view;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.quote.base.QuoteComboData;
import com.wellebex.quote.base.QuoteComboResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.base.model.TrendDataModel;
import com.wellebex.quote.request.QuoteRequests;
import com.wellebex.quote.widget.trend.FenshiMainView;
import com.wellebex.quote.widget.trend.TrendOverlapListener;

public class FenshiOverlapListener implements TrendOverlapListener {
    private FenshiMainView mainView;

    public FenshiOverlapListener(FenshiMainView view) {
        mainView = view;
    }

    @Override
    public void onOverlap(final CodeInfo overLapCodeInfo) {
        QuoteRequests.queryFieldAndTrend(overLapCodeInfo, new QuoteComboResponse<Realtime, TrendDataModel, Object>() {
            @Override
            public void onResponse(QuoteResult<QuoteComboData<Realtime, TrendDataModel, Object>> response) {
                // A nonzero error number drops the response and leaves the view's overlap data as
                // it was.
                if (response.getErrorNo() != 0) {
                    return;
                }
                QuoteComboData<Realtime, TrendDataModel, Object> comboData = response.getData();
                // data1 is the Realtime part and is used only for its previous close price; data2
                // is the trend series itself.
                mainView.setOverlapPrevClosePrice(comboData.getData1().getPrevClosePrice());
                mainView.setOverlapTrendData(comboData.getData2());
            }
        });
    }
}
