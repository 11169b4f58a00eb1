package com.wellebex.winner.jsapi

import com.wellebex.common.model.CodeInfo
import com.wellebex.common.model.QuotePushDataModel
import com.wellebex.common.model.TradeTime
import com.wellebex.quote.base.model.Realtime
import com.wellebex.quote.base.model.TrendDataModel
import org.json.JSONArray
import org.json.JSONObject

/** The JSAPI plugins' conversions between page JSON and quote models (see QuoteJson.kt). */
object JSAPIUtil {
    @JvmStatic
    fun parseCodeInfo(params: JSONObject): CodeInfo = params.toCodeInfo()

    @JvmStatic
    fun parseCodeInfos(codes: JSONArray): List<CodeInfo> = codes.toCodeList()

    /** True when the code or the code type is missing. */
    @JvmStatic
    fun isInvalidCodeInfo(codeInfo: CodeInfo): Boolean = codeInfo.isEmpty()

    @JvmStatic
    fun toFieldIds(names: List<String>): IntArray = names.toFields()

    @JvmStatic
    fun realtimeToJson(realtime: Realtime): JSONObject = realtime.toJson()

    @JvmStatic
    fun trendToJson(trend: TrendDataModel): JSONObject = trend.toJson()

    @JvmStatic
    fun tradeTimeToJson(time: TradeTime): JSONObject = time.toJson()

    @JvmStatic
    fun pushDataToJson(data: QuotePushDataModel): JSONObject = data.toJson()
}
