/*
 * Splits a delimited quote response into UKQuoteItem beans, one per non-empty record. Each record
 * is split into fields that are matched by position against ukFields, so the order of that table
 * must match the order in the response. Some values are stored as received and some are passed
 * through Base93.getDecodeNumber. The tenth field holds a small JSON object whose keys fill five
 * more bean properties. Once all of a bean's fields are set, formatColumnValue is called on it and
 * it joins the result list.
 */
package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.bean.UKQuoteItem;
import com.drateto.core.response.UKQuoteResponse;
import com.drateto.util.Base93;

import java.util.ArrayList;

import org.json.JSONObject;

public class UkQuoteParser
{

    /**
     * Thirty-one positional names; a position is stored only if the switch below has a case for
     * its name, and inserting a name here shifts every later mapping by one.
     */
    public static final String ukFields[] =
        { "code", "name", "datetime", "subtype", "openPrice", "lastPrice", "averageValue", "volume", "amount", "key29",
            "transactionNumber", "closeBuyPrice", "closeSellPrice", "highPriceDayAuto", "lowPriceDayAuto",
            "highPriceDayNonAuto", "lowPriceDayNonAuto", "highPriceYearAuto", "highPriceTimeYearAuto",
            "lowPriceYearAuto", "lowPriceTimeYearAuto", "highPriceYearNonAuto", "highPriceTimeYearNonAuto",
            "lowPriceYearNonAuto", "lowPriceTimeYearNonAuto", "currency", "listingDate", "conversionBase",
            "securitiesConversionBase", "subjectClosingReferencePrice", "premium" };

    /**
     * A null or empty response returns a UKQuoteResponse whose ukQuoteItems is not assigned here;
     * otherwise the list is created even if no record yields an item.
     */
    public UKQuoteResponse parseUkQuotes(String response)
    {
        UKQuoteResponse result = new UKQuoteResponse();

        if (!TextUtils.isEmpty(response))
        {
            // String.split treats the separator as a regular expression and drops trailing empty
            // strings; empty strings left between separators or at the start are skipped by the
            // check below.
            String records[] = response.split(Delimiters.RECORD_SEP);
            result.ukQuoteItems = new ArrayList<UKQuoteItem>();

            for (String record : records)
            {
                if (!TextUtils.isEmpty(record))
                {
                    String fields[] = record.split(Delimiters.FIELD_SEP);
                    if (fields != null)
                    {
                        // Fields beyond the thirty-one names are ignored, and a short record
                        // leaves later bean properties untouched; for example, a record of five
                        // fields sets only code, name, datetime, subtype and openPrice.
                        int length = Math.min(fields.length, ukFields.length);

                        UKQuoteItem item = new UKQuoteItem();

                        for (int i = 0; i < length; i++)
                        {
                            String f = ukFields[i];
                            String value = fields[i];

                            switch (f)
                            {
                            case "code":
                                item.code = value;
                                break;
                            case "name":
                                item.name = value;
                                break;
                            case "datetime":
                                // Stored after decoding, like the other Base93 cases, rather than
                                // as the raw field text.
                                item.datetime = Base93.getDecodeNumber(value);
                                break;
                            case "subtype":
                                item.subtype = value;// 類別與類型
                                break;
                            case "openPrice":
                                item.openPrice = Base93.getDecodeNumber(value);// 開盤價
                                break;
                            case "lastPrice":
                                item.lastPrice = Base93.getDecodeNumber(value);// 最近價
                                break;
                            case "averageValue":
                                item.averageValue = Base93.getDecodeNumber(value);// 參考價/均
                                break;
                            case "volume":
                                item.volume = Base93.getDecodeNumber(value);// 成交量
                                break;
                            case "amount":
                                item.amount = Base93.getDecodeNumber(value);// 成交值
                                break;
                            // Parsed as a JSON object whose keys st, cdr, gdr, hltc and hltn map
                            // to subtypes, CDR, GDR, stockCode and stockName; optString yields an
                            // empty string for a missing key.
                            case "key29":
                                String key29json = value;
                                if (!TextUtils.isEmpty(key29json))
                                {
                                    try
                                    {
                                        JSONObject json = new JSONObject(key29json);
                                        item.subtypes = json.optString("st");
                                        item.CDR = json.optString("cdr");
                                        item.GDR = json.optString("gdr");
                                        item.stockCode = json.optString("hltc");
                                        item.stockName = json.optString("hltn");
                                    } catch (Exception e)
                                    {
                                        // A malformed object is only logged, so the record still
                                        // produces an item with its other fields.
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            // From here through currency, values are stored unchanged as received.
                            case "transactionNumber":
                                item.transactionNumber = value;// 成交數
                                break;
                            case "closeBuyPrice":
                                item.closeBuyPrice = value;// 收買價
                                break;
                            case "closeSellPrice":
                                item.closeSellPrice = value;// 收賣價
                                break;
                            case "highPriceDayAuto":
                                item.highPriceDayAuto = value;// 日最高價
                                break;
                            case "lowPriceDayAuto":
                                item.lowPriceDayAuto = value;// 日最低價
                                break;
                            case "highPriceDayNonAuto":// 日最高價-非連續交易
                                item.highPriceDayNonAuto = value;
                                break;
                            case "lowPriceDayNonAuto":// 日最低價-非連續交易
                                item.lowPriceDayNonAuto = value;
                                break;
                            case "highPriceYearAuto":// 年最高價
                                item.highPriceYearAuto = value;
                                break;
                            case "highPriceTimeYearAuto":// 年最高價時間
                                item.highPriceTimeYearAuto = value;
                                break;
                            case "lowPriceYearAuto":// 年最低價
                                item.lowPriceYearAuto = value;
                                break;
                            case "lowPriceTimeYearAuto":// 年最低價時間
                                item.lowPriceTimeYearAuto = value;
                                break;
                            case "highPriceYearNonAuto":// 年最高價-非連續交易
                                item.highPriceYearNonAuto = value;
                                break;
                            case "highPriceTimeYearNonAuto":// 年最高價時間-非連續交易
                                item.highPriceTimeYearNonAuto = value;
                                break;
                            case "lowPriceYearNonAuto":// 年最低價-非連續交易
                                item.lowPriceYearNonAuto = value;
                                break;
                            case "lowPriceTimeYearNonAuto":// 年最低價時間-非連續交易
                                item.lowPriceTimeYearNonAuto = value;
                                break;
                            case "currency":
                                item.currency = value;// 報價參考幣別
                                break;
                            case "listingDate":
                                item.listingDate = Base93.getDecodeNumber(value);
                                break;
                            case "conversionBase":
                                item.conversionBase = Base93.getDecodeNumber(value);
                                break;
                            case "securitiesConversionBase":
                                item.securitiesConversionBase = Base93.getDecodeNumber(value);
                                break;
                            case "subjectClosingReferencePrice":
                                item.subjectClosingReferencePrice = value;
                                break;
                            case "premium":
                                item.premium = value;
                                break;
                            }
                        }
                        // Called after the loop so that it sees every field the record supplied.
                        item.formatColumnValue();
                        result.ukQuoteItems.add(item);
                    }
                }
            }
        }

        return result;
    }
}
