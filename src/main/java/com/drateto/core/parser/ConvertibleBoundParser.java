/*
 * Parses delimited convertible bond records into ConvertibleBoundItem objects. Each record's
 * fields are assigned by position. The raw whole-number price strings are then used to derive the
 * up/down flag, change and change rate. Only after that are the prices rewritten with
 * FormatUtility.formatPrice for the item's market and subtype.
 */
package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.bean.quote.ConvertibleBoundItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.response.ConvertibleBoundResponse;
import com.drateto.core.util.FormatUtility;

import java.util.ArrayList;

/**
 * 可转债分析
 */

public class ConvertibleBoundParser {

    public ConvertibleBoundResponse parseConvertibleBound(String value) {
        ConvertibleBoundResponse response = new ConvertibleBoundResponse();
        // Empty input returns a response whose items list is null. Otherwise items is non-null,
        // even if every record is empty.
        if (TextUtils.isEmpty(value)) return response;
        String[] valueStr = value.split(Delimiters.RECORD_SEP);
        response.items = new ArrayList<>();
        for (String record : valueStr) {
            if (!TextUtils.isEmpty(record)) {
                String[] fieldStr = record.split(Delimiters.FIELD_SEP);
                ConvertibleBoundItem item = new ConvertibleBoundItem();
                // Fields past index 6 are ignored, and a record with fewer fields leaves the later
                // members null.
                for (int i = 0; i < fieldStr.length; i++) {
                    switch (i) {
                        case 0:
                            item.code = fieldStr[i];
                            break;
                        case 1:
                            item.name = fieldStr[i];
                            break;
                        case 2:
                            item.market = fieldStr[i];
                            break;
                        case 3:
                            item.subtype = fieldStr[i];
                            break;
                        case 4:
                            item.lastPrice = fieldStr[i];
                            break;
                        case 5:
                            item.preClosePrice = fieldStr[i];
                            break;
                        case 6:
                            item.premium = fieldStr[i];
                            break;
                    }
                }


                // There are three cases. A last price that FieldParser.isZeroValue counts as zero
                // gives "!" and no rate. A non-zero previous close gives a computed change. Any
                // other item gets "=" and no rate.
                if (FieldParser.isZeroValue(item.lastPrice)) {
                    item.changeRate = null;
                    item.upDownFlag = "!";
                } else if (!FieldParser.isZeroValue(item.preClosePrice)) {
                    // Both prices are parsed as long values, so this step needs raw whole-number
                    // text. Example: a last price of 10500 and a previous close of 10000 give a
                    // change of 500, "50000" after multiplying by 100, and 5 after dividing by
                    // 10000 at scale 2.
                    long longPre = Long.parseLong(item.lastPrice) - Long.parseLong(item.preClosePrice);
                    long changeRate = longPre;
                    item.upDownFlag = changeRate == 0 ? "=" : changeRate > 0 ? "+" : "-";

                    String lP = FormatUtility.multiply(changeRate + "", "100");
                    String rate = FormatUtility.divide(lP, item.preClosePrice, 2);
                    item.changeRate = rate;
                    item.change = changeRate + "";
                    L.i("ConvertibleBoundParser", "\nlastPrice= " + item.lastPrice + "\npreClosePrice " + item.preClosePrice
                            + "\nlastprice " + lP + "\nrate " + rate + "\nchangeRate " + item.changeRate + "\nchange " + item.change);
                } else {
                    item.changeRate = null;
                    item.upDownFlag = "=";
                }
                // Formatting comes last because the arithmetic above needs the unformatted
                // numbers. In the "!" and "=" cases, change was never set before this call.
                item.change = FormatUtility.formatPrice(item.change, item.market, item.subtype);
                item.lastPrice = FormatUtility.formatPrice(item.lastPrice, item.market, item.subtype);
                item.preClosePrice = FormatUtility.formatPrice(item.preClosePrice, item.market, item.subtype);
                response.items.add(item);
            }
        }
        return response;
    }
}
