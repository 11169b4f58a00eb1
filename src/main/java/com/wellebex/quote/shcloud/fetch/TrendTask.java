/*
 * Fetches intraday trend data for one or five days. sendRequest maps chartType to a chart type
 * name and chooses between ChartRequestV2, for a single code item, and ChartRequest, for the
 * joined codes. onResult gives a TrendDataConverter the first code and a day count matching
 * chartType.
 */
package com.wellebex.quote.shcloud.fetch;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.TrendDataModel;
import com.wellebex.quote.shcloud.CodeInfoStrings;
import com.wellebex.quote.shcloud.convert.TrendDataConverter;
import com.drateto.core.QuoteItem;
import com.drateto.core.request.ChartRequest;
import com.drateto.core.request.ChartRequestV2;
import com.drateto.core.response.Response;

public class TrendTask extends QuoteRequestTask<TrendDataModel> {
    /**
     * 1 means one day and 2 five days; defaults to one day.
     */
    private int chartType = 1;

    public TrendTask(IQuoteResponse callback) {
        super(callback);
    }

    public TrendTask setChartType(int chartType) {
        this.chartType = chartType;
        return this;
    }

    @Override
    protected void sendRequest() {
        String typeName = null;
        // Any chartType other than 1 or 2 leaves typeName null and sends it as is.
        switch (chartType) {
            case 1:
                typeName = "ChartTypeOneDay";
                break;

            case 2:
                typeName = "ChartTypeFiveDay";
                break;
        }
        CodeInfo info = codes.isEmpty() ? null : codes.get(0);
        // When CommonUtils.isCode4358Info accepts the first code, only that code is sent, as a
        // QuoteItem with its formatted id and subtype; otherwise every code is joined into one
        // string.
        if (info != null && CommonUtils.isCode4358Info(info)) {
            QuoteItem item = new QuoteItem();
            item.id = CodeInfoStrings.format(info);
            item.subtype = info.getSubType();
            new ChartRequestV2().send(item, typeName, this, true);
        } else {
            new ChartRequest().send(CodeInfoStrings.join(codes), typeName, this);
        }
    }

    @Override
    public void onResult(QuoteResult<TrendDataModel> result, Response response) {
        TrendDataConverter converter = new TrendDataConverter();
        // Needs at least one code; chartType 1 gives a day count of 1 and any other value gives 5.
        converter.setCodeInfo(codes.get(0));
        converter.setDayCount(this.chartType == 1 ? 1 : 5);
        result.setData(converter.toTrendModel(response));
    }
}
