/*
 * Answers a realtime-fields request: it reads the code list, asks the quote data center for a
 * fixed set of fields of one code and reports the result through the base handler's success or
 * fail methods.
 */
package com.wellebex.winner_quote.JSAPI.handler

import com.wellebex.JSAPI.IPluginCallback
import com.wellebex.quote.base.IQuoteResponse
import com.wellebex.quote.base.QuoteManager
import com.wellebex.quote.base.QuoteResult
import com.wellebex.quote.base.model.Realtime
import com.wellebex.winner.jsapi.BaseJsapiHandler
import com.wellebex.winner.jsapi.JSAPIUtil
import org.json.JSONArray
import org.json.JSONObject

class RealtimeHandler(callback: IPluginCallback?): BaseJsapiHandler(callback) {
    override fun handle(params: JSONObject) {
        val codeInfos = params.optJSONArray("codes")?.let {
            JSAPIUtil.parseCodeInfos(it)
        } ?: emptyList()

        // A missing or empty codes array fails with 400 before any query is sent.
        if (codeInfos.isEmpty()) {
            return sendFail("400", "未找到codes参数或者codes为空。")
        }

        // The same eleven field names are requested on every call, converted by
        // JSAPIUtil.toFieldIds.
        val columns = JSAPIUtil.toFieldIds(listOf("stock_name", "fc_type", "five_day_volume",
                                 "hand", "high_price", "low_price",
                                 "lower_limit", "new_price", "prev_close_price",
                                 "prev_settlement_price", "upper_limit"))

        // only the first code is queried
        QuoteManager.getDataCenter().sendQuoteFiledRealtimeMerge(codeInfos[0], columns, object : IQuoteResponse<Realtime> {
            override fun onResponse(quoteResult: QuoteResult<Realtime>) {
                // An error number of 0 means success; any other value is sent as the fail code in
                // text form, with the error info as message.
                when(quoteResult.errorNo == 0) {
                    true -> {
                        // The array holds at most one object and is sent empty when the result has
                        // no data.
                        val jArr = JSONArray()
                        quoteResult.data?.let {
                            jArr.put(JSAPIUtil.realtimeToJson(it))
                        }
                        sendSuccessArray(jArr)
                    }
                    else -> sendFail(quoteResult.errorNo.toString(), quoteResult.errorInfo)
                }
            }
        })
    }
}
