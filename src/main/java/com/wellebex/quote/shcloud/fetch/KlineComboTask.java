/*
 * Fetches candlestick data for the first code and returns it together with its XR model in one
 * QuoteComboData. sendRequest picks one of three request forms depending on whether a start date
 * and an end date are set. onResult runs a single KlineConverter, set up with the period and the
 * first code, to fill data2 with the candles and data1 with the XR model. Setters return the task
 * for chaining and take effect only if called before the send.
 */
package com.wellebex.quote.shcloud.fetch;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteComboData;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.XR.SimpleXRViewModel;
import com.wellebex.quote.base.model.kline.KlineViewModel;
import com.wellebex.quote.shcloud.CodeInfoStrings;
import com.wellebex.quote.shcloud.convert.KlineConverter;
import com.drateto.core.QuoteItem;
import com.drateto.core.request.OHLCRequest;
import com.drateto.core.request.OHLCRequestV3;
import com.drateto.core.response.OHLCResponse;
import com.drateto.core.response.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class KlineComboTask extends QuoteRequestTask<QuoteComboData<SimpleXRViewModel, KlineViewModel, Object>> {
    private String startDate;
    private String endDate;
    private String period = "dayk ";

    public KlineComboTask(IQuoteResponse callback) {
        super(callback);
    }

    public KlineComboTask setPeriod(String period) {
        this.period = period;
        return this;
    }

    @Override
    protected void sendRequest() {
        // The start date is parsed as yyyyMMdd and moved back one calendar day before sending;
        // Calendar.add carries across month and year ends, so the first day of a month becomes the
        // last day of the previous one.
        if (this.startDate != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(sdf.parse(this.startDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            calendar.add(Calendar.DATE, -1);

            this.startDate = sdf.format(calendar.getTime());
        }
        String codeInfos = CodeInfoStrings.join(codes);
        // Without a start date the latest candles are requested. A null or empty code list gives
        // code type 0 for the check; codes for which CommonUtils.isType8192 or isType7168 is true
        // use OHLCRequest, and all others use OHLCRequestV3 with the fixed argument 3 and null.
        if (this.startDate == null) {
            int codeType = codes == null || codes.isEmpty() ? 0 : codes.get(0).getCodeType();
            if (CommonUtils.isType8192(codeType) || CommonUtils.isType7168(codeType)) {
                new OHLCRequest().send(codeInfos, period, this);
            } else {
                new OHLCRequestV3().send(codeInfos, period, 3, null, this);
            }
        } else if (this.endDate != null) {
            QuoteItem item = new QuoteItem();
            item.id = codeInfos;
            item.subtype = codes.get(0).getSubType();
            new OHLCRequestV3().send(item, this.startDate, this.endDate, period, 3, this);
        } else {
            new OHLCRequestV3().send(codeInfos, this.startDate, period, 3, this);
        }
    }

    public KlineComboTask setStartDate(String startDate) {
        this.startDate = startDate;
        return this;
    }

    @Override
    public void onResult(QuoteResult<QuoteComboData<SimpleXRViewModel, KlineViewModel, Object>> result, Response response) {
        OHLCResponse ohlcResponse = (OHLCResponse) response;
        QuoteComboData<SimpleXRViewModel, KlineViewModel, Object> resultData = new QuoteComboData<>();
        KlineConverter converter = new KlineConverter();
        converter.setPeriod(period);
        // Period and code info are set on the converter before both conversions, which read the
        // same OHLCResponse.
        converter.setCodeInfo(codes.get(0));
        resultData.setData2(converter.toKlineModel(ohlcResponse));
        resultData.setData1(converter.toXrModel(ohlcResponse));
        result.setData(resultData);
    }
}
