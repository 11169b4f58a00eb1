/*
 * Static helpers that build and send stock search and quote requests. sendStockQuery fills a
 * column-index packet and sends it through RequestHelper. Both quote methods forward a code list
 * and a field index array to the QuoteManager data center, which calls back the given response.
 */
package com.wellebex.newmystock.request;

import android.os.Handler;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.Realtime;

import java.util.List;

public class QuoteRequests {
    /**
     * 股票搜索
     *
     * @param handler
     * @param keyword
     * @param market true 使用112功能号, false 使用103功能号
     */
    public static int sendStockQuery(Handler handler, String keyword, boolean market) {
        ColumnIndexBusiness bizPacket = new ColumnIndexBusiness(103, 403);
        if (market) {
            bizPacket = new ColumnIndexBusiness(112, 403);
        }

        // A null keyword leaves stock_code out of the packet; position_str is always sent empty.
        if (keyword != null) {
            bizPacket.insertString("stock_code", keyword);
        }
        bizPacket.insertString("position_str", "");

        return RequestHelper.sendRequestWithOptions(bizPacket, handler, true);
    }

    /**
     * 获取实时行情数据
     */
    public static void requestRealtimeQuotes(List<CodeInfo> codeInfoList, IQuoteResponse<List<Realtime>> handler) {
        // Sends an empty field index array and discards the data center's return value, unlike
        // requestQuoteFields.
        QuoteManager.getDataCenter().sendQuoteField(codeInfoList, new int[] {}, handler);
    }

    public static int requestQuoteFields(List<CodeInfo> codeInfoList, int[] index, IQuoteResponse<List<Realtime>> handler) {
        return QuoteManager.getDataCenter().sendQuoteField(codeInfoList, index, handler);
    }
}
