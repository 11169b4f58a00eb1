/*
 * Turns the JSON F10 list bodies into ListResponse objects, one item per element of the "list"
 * array. Each field is copied by key with optString, so an absent key becomes an empty string.
 * News and bulletins share one item type and one parsing path, while reports read a smaller set of
 * keys. A body without a "list" array yields an empty list. A body that is not a JSON object
 * throws JSONException to the caller.
 */
package com.drateto.core.parser;

import com.drateto.core.StockBulletinItem;
import com.drateto.core.StockReportItem;
import com.drateto.core.response.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** F10 lists of a stock (news, reports, bulletins): {"list":[{..},..]} with upper-case keys. */
public class F10ListParser {

    /**
     * Generic carrier of parsed rows; list starts empty, never null, so callers can iterate it
     * without a check.
     */
    public static class ListResponse<T> extends Response {
        public ArrayList<T> list = new ArrayList<>();
    }

    /**
     * News bodies carry the same keys as bulletins, so they are parsed into StockBulletinItem by
     * the bulletin path.
     */
    public static ListResponse<StockBulletinItem> parseNewsList(String data) throws JSONException {
        return parseBulletinList(data);
    }

    public static ListResponse<StockBulletinItem> parseBulletinList(String data) throws JSONException {
        ListResponse<StockBulletinItem> r = new ListResponse<>();
        JSONArray list = new JSONObject(data).optJSONArray("list");
        // The null test in the loop condition turns a missing or non-array "list" into zero
        // iterations instead of a NullPointerException.
        for (int i = 0; list != null && i < list.length(); i++) {
            // getJSONObject throws if an element is not an object, which aborts the whole parse
            // rather than skipping that element.
            JSONObject o = list.getJSONObject(i);
            StockBulletinItem item = new StockBulletinItem();
            item.ID_ = o.optString("ID");
            item.TITLE_ = o.optString("TITLE");
            item.PUBDATE_ = o.optString("PUBDATE");
            item.STOCKNAME_ = o.optString("STOCKNAME");
            item.COUNT_ = o.optString("COUNT");
            item.ISPDF_ = o.optString("ISPDF");
            item.ENTRYDATE = o.optString("ENTRYDATE");
            item.ENTRYTIME = o.optString("ENTRYTIME");
            r.list.add(item);
        }
        return r;
    }

    public static ListResponse<StockReportItem> parseReportList(String data) throws JSONException {
        ListResponse<StockReportItem> r = new ListResponse<>();
        JSONArray list = new JSONObject(data).optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            StockReportItem item = new StockReportItem();
            item.ID_ = o.optString("ID");
            // The report title arrives under the same "TITLE" key as a bulletin title but is
            // stored in ReportTitle.
            item.ReportTitle = o.optString("TITLE");
            item.PUBDATE_ = o.optString("PUBDATE");
            item.REPORTLEVEL_ = o.optString("REPORTLEVEL");
            r.list.add(item);
        }
        return r;
    }
}
