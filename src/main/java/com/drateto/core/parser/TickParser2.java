/*
 * Turns a JSON tick response into either a list of TickItem beans or a string grid for a quote
 * detail view. Both methods read the positional arrays under "trd1" and walk them from the last
 * entry to the first, so the output is in reverse order. They map each position through a
 * field-name table, left-pad times to six digits, and format prices through FormatUtility using
 * market info from DateUtility. A failure inside one entry is logged and the loop moves on, while
 * a failure outside the loop returns the partly filled response.
 */
package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.bean.TickItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.response.QuoteDetailResponse;
import com.drateto.core.response.TickResponse;
import com.drateto.core.util.FormatUtility;
import com.drateto.core.util.DateUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TickParser2
{
    /**
     * Position j of each tick entry is read as tickFields[j]; an entry with more than eight values
     * throws at index eight, and the per-entry catch logs it while keeping the fields already set.
     */
    private String tickFields[] =
        { "time", "price", "volume", "type", "sign", "openInterestDiff", "openInterest", "closeInterest" };

    /**
     * Only four positions are known for detail rows, so a fifth value in an entry ends that row
     * early through the per-row catch.
     */
    private String detailFields[] =
        { "time", "price", "volume", "sign" };

    /**
     * headerParams is always "begin,end" built from those two keys; if "trd1" is missing,
     * items.length() throws into the outer catch, so neither tickItems nor code is assigned by
     * this method.
     */
    public TickResponse parseTicks(String market, String response, String[] keys, String symbolType)
    {
        TickResponse r = new TickResponse();

        try
        {
            JSONObject obj = new JSONObject(response);
            JSONArray items = obj.optJSONArray("trd1");
            r.headerParams = obj.optString("begin") + "," + obj.optString("end");

            int last = items.length() - 1;
            r.tickItems = new ArrayList<>();
            String boundName = DateUtility.getMarketInfo(market);
            // Reverse walk: with three entries, the list holds entries 2, 1, 0 in that order.
            for (int i = last; i >= 0; i--)
            {
                TickItem item = new TickItem();

                try
                {
                    JSONArray arr = items.getJSONArray(i);
                    int fieldCount = arr.length();

                    for (int j = 0; j < fieldCount; j++)
                    {
                        String value = arr.optString(j);

                        switch (tickFields[j])
                        {
                        case "time":
                            // left-pad the time to six digits
                            int zero = 0;

                            // An empty time gives "000000", "93015" gets one zero to become
                            // "093015", and six or more digits are left as they are.
                            if (TextUtils.isEmpty(value))
                            {
                                zero = 6;
                            }
                            else if (value.length() < 6)
                            {
                                int diff = 6 - value.length();
                                zero = diff;
                            }

                            while (zero > 0)
                            {
                                value = "0" + value;
                                zero--;
                            }

                            item.setTransactionTime(value);
                            break;
                        case "price":
                            // The bound name comes from the market argument, while symbolType is
                            // passed through unchanged.
                            value = FormatUtility.formatCffPriceByMarketInfo(value, boundName, symbolType);
                            item.setTransactionPrice(value);
                            break;
                        case "volume":
                            item.setSingleVolume(value);
                            break;
                        case "sign":
                            item.setTransactionStatus(value);
                            break;
                        case "type":
                            item.setType(value);
                            break;
                        case "openInterestDiff":
                            item.setOpenInterestDiff(value);
                            break;
                        case "openInterest":
                            item.setOpenInterest(value);
                            break;
                        case "closeInterest":
                            item.setCloseInterest(value);
                            break;
                        default:
                            break;
                        }
                    }
                }
                catch (Exception e)
                {
                    // The item is still added below, so a bad entry yields a partly or wholly
                    // empty TickItem rather than a gap in the list.
                    L.printStackTrace(e);
                }

                r.tickItems.add(item);
            }

            // code is set only when parsing got past the whole loop.
            r.code = obj.optString("code");
        }
        catch (Exception e)
        {
            L.printStackTrace(e);
        }

        return r;
    }

    /**
     * Unlike parseTicks, this looks up market info from symbolType and passes outerMarket to the
     * price formatter. Each row holds sign in column 0, time in 1, volume in 4 and price in 5, and
     * columns 2, 3 and 6 stay null.
     */
    public QuoteDetailResponse parseQuoteDetail(String symbolType, String response, String[] keys, String outerMarket)
    {
        QuoteDetailResponse r = new QuoteDetailResponse();

        try
        {
            JSONObject obj = new JSONObject(response);
            JSONArray items = obj.optJSONArray("trd1");
            r.headerParams = obj.optString("begin") + "," + obj.optString("end");

            r.tickItems = new String[items.length()][7];

            String market = DateUtility.getMarketInfo(symbolType);

            // r_index counts up while i counts down, so row 0 holds the last JSON entry.
            for (int i = items.length() - 1, r_index = 0; i >= 0; i--, r_index++)
            {
                try
                {
                    JSONArray arr = items.getJSONArray(i);
                    int len = arr.length();

                    for (int j = 0; j < len; j++)
                    {
                        String value = arr.optString(j);

                        switch (detailFields[j])
                        {
                        case "time":
                            // left-pad the time to six digits
                            int plus_count = 0;

                            // An empty time becomes "000000" directly, so the padding loop below
                            // runs zero times.
                            if (TextUtils.isEmpty(value))
                            {
                                value = "000000";
                                plus_count = 0;
                            }
                            else if (value.length() < 6)
                            {
                                int diff = 6 - value.length();
                                plus_count = diff;
                            }

                            for (int k = 0; k < plus_count; k++)
                            {
                                value = "0" + value;
                            }

                            r.tickItems[r_index][1] = value;

                            break;
                        case "price":
                            value = FormatUtility.formatCffPriceByMarketInfo(arr.optString(j), market, outerMarket);
                            r.tickItems[r_index][5] = value;
                            break;
                        case "volume":
                            r.tickItems[r_index][4] = arr.optString(j);
                            break;
                        case "sign":
                            r.tickItems[r_index][0] = arr.optString(j);
                            break;
                        }
                    }
                }
                catch (Exception e)
                {
                    // A failing entry leaves its row holding only the columns set before the
                    // error, possibly all null.
                    L.printStackTrace(e);
                }
            }

            r.code = obj.optString("code");
        }
        catch (Exception e)
        {
            L.printStackTrace(e);
        }

        return r;
    }
}
