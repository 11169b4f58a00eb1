package com.wellebex.winner.jsapi

import com.wellebex.common.model.CodeInfo
import com.wellebex.common.model.EntrustQueue
import com.wellebex.common.model.QuotePushDataModel
import com.wellebex.common.model.TradeTime
import com.wellebex.quote.base.QuoteManager
import com.wellebex.quote.base.model.Realtime
import com.wellebex.quote.base.model.TrendDataModel
import com.wellebex.quote.base.model.TrendItemData
import org.json.JSONArray
import org.json.JSONObject

// Maps a JSON field name to its quote field id, 0 if unknown
private fun String.fieldId(): Int =
        when (this) {
            "stock_name" -> 1
            "prev_close_price" -> 2
            "five_day_volume" -> 3
            "upper_limit" -> 4
            "lower_limit" -> 5
            "high_price" -> 47
            "low_price" -> 48
            "new_price" -> 49
            "open_price" -> 46
            "hand" -> 72
            "prev_settlement_price" -> 77
            "fc_type" -> -18
            else -> 0
        }

/**
 * JSON fields to field array
 *
 * @param this JSON fields
 * @return field array
 */
internal fun List<String>.toFields(): IntArray = map(String::fieldId).toIntArray()

/**
 * JSON object to code info
 *
 * @param this JSON object
 * @return code info
 */
internal fun JSONObject.toCodeInfo(): CodeInfo =
        CodeInfo(optString("code", ""), optInt("code_type", 0))

/**
 * toCodeInfo produces exactly this state when keys are missing, because its defaults are "" and 0;
 * either missing part alone makes it empty.
 */
internal fun CodeInfo.isEmpty(): Boolean = code.length == 0 || codeType == 0

/**
 * JSON array to code info list
 *
 * @param this JSON array
 * @return code info list
 */
internal fun JSONArray.toCodeList(): List<CodeInfo> =
        mutableListOf<CodeInfo>().also { codes ->
            0.until(length())
                    .mapNotNull { optJSONObject(it)?.toCodeInfo() }
                    .forEach { codes.add(it) }
        }

/**
 * Writes flat keys for five levels per side, for example buy_price_1 with buy_count_1 up to
 * sell_price_5 with sell_count_5.
 */
private fun JSONObject.putEntrustQueue(queue: EntrustQueue) {
    put("buy_price_1", queue.buyPrice1)
    put("buy_count_1", queue.buyCount1)
    put("buy_price_2", queue.buyPrice2)
    put("buy_count_2", queue.buyCount2)
    put("buy_price_3", queue.buyPrice3)
    put("buy_count_3", queue.buyCount3)
    put("buy_price_4", queue.buyPrice4)
    put("buy_count_4", queue.buyCount4)
    put("buy_price_5", queue.buyPrice5)
    put("buy_count_5", queue.buyCount5)

    put("sell_price_1", queue.sellPrice1)
    put("sell_count_1", queue.sellCount1)
    put("sell_price_2", queue.sellPrice2)
    put("sell_count_2", queue.sellCount2)
    put("sell_price_3", queue.sellPrice3)
    put("sell_count_3", queue.sellCount3)
    put("sell_price_4", queue.sellPrice4)
    put("sell_count_4", queue.sellCount4)
    put("sell_price_5", queue.sellPrice5)
    put("sell_count_5", queue.sellCount5)
}

/**
 * Quote to JSON object
 *
 * @param this Quote instance
 * @return JSON object
 */
internal fun QuotePushDataModel.toJson(): JSONObject =
        JSONObject().apply {
            // Several JSON names differ from the model: money goes to amount, maxPrice and
            // minPrice to high_price and low_price, volume to total_volume, and currentVolume to
            // volume.
            put("amount", money)
            put("average_price", averagePrice)
            put("code", code)
            put("code_type", codeType)
            put("hand", hand)
            put("high_price", maxPrice)
            put("low_price", minPrice)
            put("lower_limit", lowerLimit)
            put("minute", minute)
            put("new_price", newPrice)
            put("open_price", openPrice)
            // Inside apply, this is the JSONObject, so the model is passed as this@toJson;
            // precision is computed by the quote tool, not read from a property.
            put("precision", QuoteManager.getTool().getDecimalPointSize(this@toJson))
            put("prev_close_price", prevClosePrice)
            put("prev_settlement_price", prevSettlementPrice)
            put("price_unit", priceUint)
            put("stock_name", stockName)
            put("total_volume", volume)
            put("upper_limit", upperLimit)
            put("volume", currentVolume)

            // Order book keys are added only when queue is non-null; otherwise they are absent
            // from the object.
            queue?.also { putEntrustQueue(it) }
        }

/**
 * Real-time data to JSON object
 *
 * Similar to [QuotePushDataModel.toJson], but with an extra `layer_name`.
 *
 * @param this Realtime instance
 * @return JSON object
 */
internal fun Realtime.toJson(): JSONObject =
        (this as QuotePushDataModel).toJson().also {
            // This is added after all base fields, so a base key with the same name would be
            // overwritten.
            it.put("layer_name", layerName)
        }

/**
 * Trend item to JSON object
 *
 * @param this Trend item instance
 * @return JSON object
 */
internal fun TrendItemData.toJson(): JSONObject =
        JSONObject().apply {
            put("average_price", averagePrice)
            // A trend item's newPrice is exported as close_price, unlike new_price in the quote
            // object.
            put("close_price", newPrice)
            put("time", time)
            put("total_volume", totalVolume)
            put("volume", currentVolume)
        }

/**
 * Trend data to JSON object
 *
 * With `trends` array containing their trend items.
 *
 * @param this Trend data instance
 * @return JSON object
 */
internal fun TrendDataModel.toJson(): JSONObject =
        (this as QuotePushDataModel).toJson().also {
            // add trend item
            it.put("trends", JSONArray().apply {
                // Items keep their list order, and an empty items list still yields an empty
                // trends array.
                items.forEach { put(it.toJson()) }
            })
        }

/**
 * Trade time to JSON object
 *
 * @param this Trade time instance
 * @return JSON object
 */
internal fun TradeTime.toJson(): JSONObject =
        JSONObject().apply {
            put("open_time", openTime)
            put("close_time", closeTime)
        }
