/*
 * Static helpers that send quote requests: one builds a column-index business request for a stock,
 * the others ask the quote data center for realtime fields of a code list, with results delivered
 * to the given IQuoteResponse.
 */
package com.wellebex.mystock.quote;

import android.os.Handler;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.Realtime;

import java.util.List;

public class QuoteRequests {
    public static int sendStockRequest(Handler handler, String stockCode, boolean isCompare) {
        ColumnIndexBusiness cib = new ColumnIndexBusiness(103,403);
        // isCompare swaps the first constructor argument from 103 to 112; the second stays 403.
        if(isCompare){
            cib = new ColumnIndexBusiness(112, 403);
        }
        // A null code leaves stock_code out of the request, while position_str is always sent
        // empty.
        if(stockCode!=null)
            cib.insertString("stock_code", stockCode);
        cib.insertString("position_str", "");
        return RequestHelper.sendRequestWithOptions(cib, handler, true);
    }

    /**
     * 获取行情数据
     */
    public static void requestDefaultQuote(List<CodeInfo> stockCodes, IQuoteResponse<List<Realtime>> iQuoteResponse) {
        int[] fieldId = new int[]{
                1,-48,49,8,2,-9,77,118
        };
        QuoteManager.getDataCenter().sendQuoteField(stockCodes, fieldId, iQuoteResponse);
    }

    public static int sendQuoteField3(List<CodeInfo> fcodeList, int[] fields, IQuoteResponse<List<Realtime>> iQuoteResponse) {
       return QuoteManager.getDataCenter().sendQuoteField(fcodeList, fields, iQuoteResponse);
    }
}
