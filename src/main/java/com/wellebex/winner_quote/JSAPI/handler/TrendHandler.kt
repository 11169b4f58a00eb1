/*
 * Answers a chart request: handle checks the chart type and the code, then queryTrend fetches
 * trend data and the market's trading times and sends both in one JSON object. Each check that
 * fails sends one failure and stops there.
 */
package com.wellebex.winner_quote.JSAPI.handler

import com.wellebex.JSAPI.IPluginCallback
import com.wellebex.common.model.CodeInfo
import com.wellebex.common.model.QuoteMarket
import com.wellebex.quote.base.IQuoteResponse
import com.wellebex.quote.base.QuoteData
import com.wellebex.quote.base.QuoteManager
import com.wellebex.quote.base.QuoteResult
import com.wellebex.quote.base.model.TrendDataModel
import com.wellebex.winner.jsapi.BaseJsapiHandler
import com.wellebex.winner.jsapi.JSAPIUtil
import org.json.JSONArray
import org.json.JSONObject

class TrendHandler(callback: IPluginCallback?): BaseJsapiHandler(callback) {

    private lateinit var period: String

    override fun handle(params: JSONObject) {
        // A missing type defaults to one_day, the only type accepted; any other value fails with
        // 400.
        period = params.optString("type", "one_day")

        if (period != "one_day") {
            return sendFail("400", "分时类型`$period'尚未支持")
        }

        // The code is read from the top-level params, unlike the codes array the other handlers
        // parse.
        val codeInfo = JSAPIUtil.parseCodeInfo(params)
        if (JSAPIUtil.isInvalidCodeInfo(codeInfo)) {
            return sendFail("400", "CodeInfo未定义")
        }

        queryTrend(codeInfo)
    }

    private fun queryTrend(codeInfo: CodeInfo) {
        QuoteManager.getDataCenter().sendTrend(codeInfo, object : IQuoteResponse<TrendDataModel> {
            override fun onResponse(quoteResult: QuoteResult<TrendDataModel>) {
                if (quoteResult.errorNo != 0) {
                    return sendFail(quoteResult.errorNo.toString(), quoteResult.errorInfo)
                }

                val chartJson = JSAPIUtil.trendToJson(quoteResult.data)
                // getTradeTimes takes a QuoteMarket, so codeInfo is cast; a null result and null
                // entries both reduce to an empty list.
                val timeList = QuoteData.get().getTradeTimes(codeInfo as QuoteMarket?)
                    ?.toList()?.filterNotNull() ?: emptyList()

                // Without trading times the request fails with 500 even though the trend query
                // itself succeeded.
                if (timeList.isEmpty()) {
                    return@onResponse sendFail("500", "获取市场信息出错")
                }

                val timeArr = JSONArray()
                timeList.forEach {
                    timeArr.put(JSAPIUtil.tradeTimeToJson(it))
                }
                // The times array is added under the times key of the chart object built from the
                // trend data.
                chartJson.put("times", timeArr)

                sendSuccess(chartJson)
            }
        })
    }
}
