/*
 * Requests chart history for the task's codes over a chosen period and converts it into a
 * TrendDataModel for the result body. Before converting, the converter is given the first code and
 * a day count of 1. After converting, the model's extra is set to 3.
 */
package com.wellebex.quote.shcloud.fetch;

import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.TrendDataModel;
import com.wellebex.quote.shcloud.CodeInfoStrings;
import com.wellebex.quote.shcloud.convert.TrendDataConverter;
import com.drateto.core.request.HistoryChartRequest;
import com.drateto.core.response.Response;

public class TrendChartTask extends QuoteTask<TrendDataModel> {

    private int period;

    public TrendChartTask(IQuoteResponse listener) {
        super(listener);
    }

    public TrendChartTask setPeriod(int period) {
        this.period = period;
        return this;
    }

    @Override
    protected void sendRequest() {
        int period = this.period;

        // Without setPeriod the period is 0, sent as the string 0.
        new HistoryChartRequest().send(CodeInfoStrings.join(codes), String.valueOf(period), this);
    }

    @Override
    public void onResult(QuoteResult<TrendDataModel> body, Response jyResponse) {
        TrendDataConverter converter = new TrendDataConverter();
        // Only the first code is handed to the converter, whatever number of codes was requested.
        converter.setCodeInfo(codes.get(0));
        converter.setDayCount(1);
        TrendDataModel model = (TrendDataModel) converter.convert(jyResponse);

        model.setExtra(3);

        body.setData(model);
    }
}
