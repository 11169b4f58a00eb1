/*
 * Fetches candlestick data for the first code over an optional date range and converts it into a
 * KlineViewModel. sendRequest always builds one QuoteItem from the joined codes and the first
 * code's subtype, then passes the start date, end date and period to OHLCRequestV3; unset dates go
 * out as null. onResult configures a KlineConverter with the same period and first code.
 */
package com.wellebex.quote.shcloud.fetch;

import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.kline.KlineViewModel;
import com.wellebex.quote.shcloud.CodeInfoStrings;
import com.wellebex.quote.shcloud.convert.KlineConverter;
import com.drateto.core.QuoteItem;
import com.drateto.core.request.OHLCRequestV3;
import com.drateto.core.response.OHLCResponse;
import com.drateto.core.response.Response;

public class KlineTask extends QuoteRequestTask<KlineViewModel> {
    private String startDate;

    private String endDate;

    private String period = "dayk ";

    public KlineTask(IQuoteResponse callback) {
        super(callback);
    }

    public KlineTask setPeriod(String period) {
        this.period = period;
        return this;
    }

    @Override
    protected void sendRequest() {
        // Needs at least one code, because the subtype is read from the first entry.
        QuoteItem item = new QuoteItem();
        item.id = CodeInfoStrings.join(codes);
        item.subtype = codes.get(0).getSubType();
        new OHLCRequestV3().send(item, startDate, endDate, period, 3, this);
    }

    public KlineTask setStartDate(String startDate) {
        this.startDate = startDate;
        return this;
    }

    public KlineTask setEndDate(String endDate) {
        this.endDate = endDate;
        return this;
    }

    @Override
    public void onResult(QuoteResult<KlineViewModel> result, Response response) {
        OHLCResponse ohlcResponse = (OHLCResponse) response;
        KlineConverter converter = new KlineConverter();
        converter.setPeriod(period);
        converter.setCodeInfo(codes.get(0));
        result.setData(converter.toKlineModel(ohlcResponse));
    }
}
