/*
 * Requests the option T-quote for an underlying and converts the response into a list of stock
 * infos. Callers supply the underlying through setCode or setCodes. An optional second entry gives
 * a month, passed as yyyyMMdd text. sendRequest turns these into two string parameters, and
 * onResult converts the reply.
 */
package com.wellebex.quote.shcloud.fetch;

import android.util.Log;

import com.wellebex.common.model.QuoteMarket;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.shcloud.convert.OptionTQuoteConverter;
import com.drateto.core.request.OptionTQuoteRequest;
import com.drateto.core.response.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OptionContractTask extends QuoteRequestTask<List<MarketDetailStockInfo>> {
    private QuoteMarket quoteMarket;
    private int pageIndex = 0;
    private int page;
    private int pageSize = 5;
    private boolean sorted = false;

    public OptionContractTask(IQuoteResponse responder) {
        super(responder);
    }

    public OptionContractTask setMarket(QuoteMarket market) {
        this.quoteMarket = market;
        return this;
    }

    public OptionContractTask setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public OptionContractTask setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public OptionContractTask setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    protected void sendRequest() {
        String param_mm = "";
        String param_stockCode = "";
        // Only the first two entries are read and any extra entries are ignored. With a null list
        // this loop throws. With an empty list, both parameters stay empty strings.
        for (int i = 0; i < codes.size(); i++) {
            if (i == 0) {
                // The stock parameter is the code, a dot, then the type code.
                param_stockCode = codes.get(0).getCode() + "." + codes.get(0).getTypeCode();
            } else if (i == 1) {
                // 若指定月份, 则传入, 否则为空串
                param_mm = formatYearMonth(codes.get(1).getCode());
            }
        }
        new OptionTQuoteRequest().send(param_stockCode, param_mm, this);
    }

    @Override
    public void onResult(QuoteResult<List<MarketDetailStockInfo>> result, Response response) {
        result.setData(new OptionTQuoteConverter().convertToList(response));
    }

    /**
     * Reformats yyyyMMdd text as yyMM, a two-digit year followed by a two-digit month.
     */
    private String formatYearMonth(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        Date dateD = null;
        try {
            // The parse runs before the format; any ParseException falls back to the current date,
            // so a bad input still yields a month instead of failing.
            dateD = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            Log.e("SHCOptionContractPacket", "getYearAndMonth: ", e);
            dateD = new Date();
        }
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyMM");
        return simpleDateFormat1.format(dateD);
    }
}
