/*
 * Converts JSON text from the new-share services into response objects: date schedules, ranking
 * rows, grouped share lists, one share's details and a holiday date list. Every method is static,
 * keeps no state and builds a fresh response. A method returns that response with its list or info
 * field unassigned when the input is null or exactly "{}"; malformed JSON throws JSONException to
 * the caller. The two ranking parsers read positional string arrays and copy paging counts from
 * the HttpData headers, while the others read named keys with optString, so an absent key yields
 * an empty string.
 */
package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.NewShareDates;
import com.drateto.core.NewShareDetail;
import com.drateto.core.NewShareItem;
import com.drateto.core.NewShareList;
import com.drateto.core.SubNewStockRankingModel;
import com.drateto.core.network.HttpData;
import com.drateto.core.response.DatesResponse;
import com.drateto.core.response.HolidayResponse;
import com.drateto.core.response.NewShareDetailResponse;
import com.drateto.core.response.NewShareListResponse;
import com.drateto.core.response.SubNewStockRankingResponse;
import com.drateto.core.util.FormatUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareListParser extends BaseParser2 {
    /**
     * Expects a JSON array of objects, each becoming one NewShareDates in input order; an empty
     * array gives an empty, non-null infos list, unlike null or "{}" which leave infos unassigned.
     */
    public static DatesResponse parseDates(String info) throws JSONException {
        DatesResponse datesResponse = new DatesResponse();
        if (info != null && !info.equals("{}")) {
            JSONArray jsons = new JSONArray(info);
            datesResponse.infos = new ArrayList<>();

            for(int i = 0; i < jsons.length(); ++i) {
                JSONObject json2 = jsons.getJSONObject(i);
                NewShareDates dates = new NewShareDates();
                dates.setNormalDay(json2.optString("NORMALDAY"));
                dates.setSg(json2.optString("sg"));
                dates.setSs(json2.optString("ss"));
                dates.setWss(json2.optString("wss"));
                dates.setJjfx(json2.optString("jjfx"));
                dates.setZq(json2.optString("zq"));
                datesResponse.infos.add(dates);
            }
        }

        return datesResponse;
    }

    /**
     * Each row is an array read by position: 0 code, 1 name, 2 original price, 3 latest price, 4
     * original data, 5 the value for setContinuousLimitedDays, 6 sub type, 7 previous close, and
     * optionally 8 the value for setAllRate. A row with fewer than eight elements throws
     * ArrayIndexOutOfBoundsException, which isn't caught here.
     */
    public static SubNewStockRankingResponse parseSubNewStockRanking(HttpData data) throws JSONException {
        String info = data.data;
        SubNewStockRankingResponse response = new SubNewStockRankingResponse();
        if (info != null && !info.equals("{}")) {
            response.list = new ArrayList<>();
            JSONArray jsons = new JSONArray(info);
            if (jsons.length() > 0) {
                for(int i = 0; i < jsons.length(); ++i) {
                    // Each entry is re-parsed from its string form, so every entry must itself be
                    // a JSON array; each cell is then kept as its toString text, so numbers arrive
                    // as strings such as "12.5".
                    JSONArray array = new JSONArray(jsons.get(i).toString());
                    String[] strs = new String[array.length()];

                    for(int j = 0; j < array.length(); ++j) {
                        strs[j] = array.get(j).toString();
                    }

                    // The suffix is the text after the first dot of the code, e.g. "600000.SH"
                    // gives "SH"; a code without a dot yields the whole code, because indexOf
                    // returns -1 and the substring starts at 0.
                    String suffix = strs[0].substring(strs[0].indexOf(".") + 1);
                    String subType = strs[6];
                    SubNewStockRankingModel model = new SubNewStockRankingModel();
                    model.setCode(strs[0]);
                    model.setName(strs[1]);
                    // Suffix and sub type together pick the precision, so the original price,
                    // latest price and previous close are all formatted with the same rule.
                    model.setOriginalPrice(FormatUtility.format(FormatUtility.formatStringToFloat(strs[2]), FormatUtility.getSuffixRetainLen(suffix, subType)));
                    String sPrice = FormatUtility.formatPrice(strs[3], suffix, subType);
                    model.setLastestPrice(sPrice);
                    model.setOriginalData(strs[4]);
                    model.setContinuousLimitedDays(strs[5]);
                    model.setSubType(subType);
                    String sClosePrice = FormatUtility.formatPrice(strs[7], suffix, subType);
                    model.setPreClosePrice(sClosePrice);
                    // When sPrice is "-" or "一", both the rate and the all-rate become "一";
                    // otherwise the rate is the percent change from the previous close, e.g.
                    // latest 11 and close 10 give (11 - 10) / 10 * 100 = 10.0, stored as the
                    // unrounded double text.
                    if (!sPrice.equals("-") && !sPrice.equals("一")) {
                        // An empty or "-" value or a zero on either side also yields "一", which
                        // keeps the division from running with a zero close.
                        model.setRate(sPrice != null && !sPrice.equals("") && !sPrice.equals("-") && FormatUtility.formatStringToDouble(sPrice) != 0.0D && sClosePrice != null && !sClosePrice.equals("") && !sClosePrice.equals("-") && FormatUtility.formatStringToDouble(sClosePrice) != 0.0D ? (FormatUtility.formatStringToDouble(sPrice) - FormatUtility.formatStringToDouble(sClosePrice)) / FormatUtility.formatStringToDouble(sClosePrice) * 100.0D + "" : "一");
                    } else {
                        model.setRate("一");
                        model.setAllRate("一");
                    }

                    // A ninth column overrides the all-rate, including any "一" set in the else
                    // branch above; a value that parses to zero becomes "一" and any other value is
                    // stored as its raw text.
                    if (strs.length > 8) {
                        model.setAllRate(FormatUtility.formatStringToDouble(strs[8]) == 0.0D ? "一" : strs[8]);
                    }

                    response.list.add(model);
                }
            }

            // Paging totals come from the response headers, not the body; they are copied only
            // when present and only when the body isn't null or "{}", otherwise the response
            // fields keep their defaults.
            if (data.headers.containsKey("Pages")) {
                response.totalPages = data.headers.get("Pages");
            }

            if (data.headers.containsKey("TotalCount")) {
                response.totalCount = data.headers.get("TotalCount");
            }
        }

        return response;
    }

    /**
     * Reads up to five arrays from one JSON object, in this order: sglist, zqlist, sslist, wsslist
     * and jjfxlist. Each non-empty one becomes a NewShareList with a fixed title and four column
     * headings. Missing or empty arrays are skipped, so a position in infos doesn't identify a
     * category; callers must go by the title.
     */
    public static NewShareListResponse parseNewShareList(String info) throws JSONException {
        NewShareListResponse response = new NewShareListResponse();
        if (info != null && !info.equals("{}")) {
            JSONObject json = new JSONObject(info);
            response.infos = new ArrayList<>();
            JSONArray sglist = json.optJSONArray("sglist");
            // Both variables are reassigned to fresh objects in each block, so no two groups share
            // an item collection.
            NewShareList shareList;
            ArrayList<NewShareItem> items;
            if (sglist != null && sglist.length() > 0) {
                shareList = new NewShareList();
                // Title and heading strings are literals chosen per key; the JSON supplies only
                // the rows.
                shareList.setTitle("今日申购");
                shareList.setSubTitles(new String[]{"股票", "发行价", "市盈率", "中签公布"});
                items = new ArrayList<>();

                // Each of the five blocks copies the same eighteen keys per item, so a field added
                // to one block must be added to the other four to keep items uniform across
                // groups.
                for(int i = 0; i < sglist.length(); ++i) {
                    // getJSONObject throws if an entry isn't an object, which aborts the whole
                    // parse instead of skipping that entry.
                    JSONObject json2 = sglist.getJSONObject(i);
                    NewShareItem item = new NewShareItem();
                    item.setApplyCode(json2.optString("APPLYCODE"));
                    item.setSecuabbr(json2.optString("SECUABBR"));
                    item.setTradingCode(json2.optString("TRADINGCODE"));
                    item.setIssuePrice(json2.optString("ISSUEPRICE"));
                    item.setPeaIssue(json2.optString("PEAISSUE"));
                    item.setSuccResultNoticeDate(json2.optString("SUCCRESULTNOTICEDATE"));
                    item.setCapplyShare(json2.optString("CAPPLYSHARE"));

                    item.setAllotrateon(json2.optString("ALLOTRATEON"));
                    item.setListingDate(json2.optString("LISTINGDATE"));
                    item.setBookStartDateOn(json2.optString("BOOKSTARTDATEON"));
                    item.setIssueShare(json2.optString("ISSUESHARE"));
                    item.setIssueShareOn(json2.optString("ISSUESHAREON"));
                    item.setCapplyPrice(json2.optString("CAPPLYPRICE"));
                    item.setCissueSharePlan(json2.optString("CISSUESHAREPLAN"));
                    item.setIssueShareOnPlan(json2.optString("ISSUESHAREONPLAN"));
                    item.setCapplyPricePlan(json2.optString("CAPPLYPRICEPLAN"));
                    item.setCapplySharePlan(json2.optString("CAPPLYSHAREPLAN"));
                    item.setIssuePricePlan(json2.optString("ISSUEPRICEPLAN"));
                    items.add(item);
                }

                shareList.setDataList(items);
                response.infos.add(shareList);
            }

            // Second group; the item mapping is identical to the first and only the title and
            // heading set differ.
            JSONArray zqlist = json.optJSONArray("zqlist");
            if (zqlist != null && zqlist.length() > 0) {
                shareList = new NewShareList();
                shareList.setTitle("今日中签");
                shareList.setSubTitles(new String[]{"股票", "发行价", "中签率", "上市日期"});
                items = new ArrayList<>();

                for(int i = 0; i < zqlist.length(); ++i) {
                    JSONObject json2 = zqlist.getJSONObject(i);
                    NewShareItem item = new NewShareItem();
                    item.setApplyCode(json2.optString("APPLYCODE"));
                    item.setSecuabbr(json2.optString("SECUABBR"));
                    item.setTradingCode(json2.optString("TRADINGCODE"));
                    item.setIssuePrice(json2.optString("ISSUEPRICE"));
                    item.setPeaIssue(json2.optString("PEAISSUE"));
                    item.setSuccResultNoticeDate(json2.optString("SUCCRESULTNOTICEDATE"));
                    item.setCapplyShare(json2.optString("CAPPLYSHARE"));

                    item.setAllotrateon(json2.optString("ALLOTRATEON"));
                    item.setListingDate(json2.optString("LISTINGDATE"));
                    item.setBookStartDateOn(json2.optString("BOOKSTARTDATEON"));
                    item.setIssueShare(json2.optString("ISSUESHARE"));
                    item.setIssueShareOn(json2.optString("ISSUESHAREON"));
                    item.setCapplyPrice(json2.optString("CAPPLYPRICE"));
                    item.setCissueSharePlan(json2.optString("CISSUESHAREPLAN"));
                    item.setIssueShareOnPlan(json2.optString("ISSUESHAREONPLAN"));
                    item.setCapplyPricePlan(json2.optString("CAPPLYPRICEPLAN"));
                    item.setCapplySharePlan(json2.optString("CAPPLYSHAREPLAN"));
                    item.setIssuePricePlan(json2.optString("ISSUEPRICEPLAN"));
                    items.add(item);
                }

                shareList.setDataList(items);
                response.infos.add(shareList);
            }

            // Third group, built the same way from sslist.
            JSONArray sslist = json.optJSONArray("sslist");
            if (sslist != null && sslist.length() > 0) {
                shareList = new NewShareList();
                shareList.setTitle("今日上市");
                shareList.setSubTitles(new String[]{"股票", "发行价", "市盈率", "中签率"});
                items = new ArrayList<>();

                for(int i = 0; i < sslist.length(); ++i) {
                    JSONObject json2 = sslist.getJSONObject(i);
                    NewShareItem item = new NewShareItem();
                    item.setApplyCode(json2.optString("APPLYCODE"));
                    item.setSecuabbr(json2.optString("SECUABBR"));
                    item.setTradingCode(json2.optString("TRADINGCODE"));
                    item.setIssuePrice(json2.optString("ISSUEPRICE"));
                    item.setPeaIssue(json2.optString("PEAISSUE"));
                    item.setSuccResultNoticeDate(json2.optString("SUCCRESULTNOTICEDATE"));
                    item.setCapplyShare(json2.optString("CAPPLYSHARE"));

                    item.setAllotrateon(json2.optString("ALLOTRATEON"));
                    item.setListingDate(json2.optString("LISTINGDATE"));
                    item.setBookStartDateOn(json2.optString("BOOKSTARTDATEON"));
                    item.setIssueShare(json2.optString("ISSUESHARE"));
                    item.setIssueShareOn(json2.optString("ISSUESHAREON"));
                    item.setCapplyPrice(json2.optString("CAPPLYPRICE"));
                    item.setCissueSharePlan(json2.optString("CISSUESHAREPLAN"));
                    item.setIssueShareOnPlan(json2.optString("ISSUESHAREONPLAN"));
                    item.setCapplyPricePlan(json2.optString("CAPPLYPRICEPLAN"));
                    item.setCapplySharePlan(json2.optString("CAPPLYSHAREPLAN"));
                    item.setIssuePricePlan(json2.optString("ISSUEPRICEPLAN"));
                    items.add(item);
                }

                shareList.setDataList(items);
                response.infos.add(shareList);
            }

            // Fourth group, built the same way from wsslist.
            JSONArray wsslist = json.optJSONArray("wsslist");
            if (wsslist != null && wsslist.length() > 0) {
                shareList = new NewShareList();
                shareList.setTitle("未上市");
                shareList.setSubTitles(new String[]{"股票", "发行价", "中签率", "上市日期"});
                items = new ArrayList<>();

                for(int i = 0; i < wsslist.length(); ++i) {
                    JSONObject json2 = wsslist.getJSONObject(i);
                    NewShareItem item = new NewShareItem();
                    item.setApplyCode(json2.optString("APPLYCODE"));
                    item.setSecuabbr(json2.optString("SECUABBR"));
                    item.setTradingCode(json2.optString("TRADINGCODE"));
                    item.setIssuePrice(json2.optString("ISSUEPRICE"));
                    item.setPeaIssue(json2.optString("PEAISSUE"));
                    item.setSuccResultNoticeDate(json2.optString("SUCCRESULTNOTICEDATE"));
                    item.setCapplyShare(json2.optString("CAPPLYSHARE"));

                    item.setAllotrateon(json2.optString("ALLOTRATEON"));
                    item.setListingDate(json2.optString("LISTINGDATE"));
                    item.setBookStartDateOn(json2.optString("BOOKSTARTDATEON"));
                    item.setIssueShare(json2.optString("ISSUESHARE"));
                    item.setIssueShareOn(json2.optString("ISSUESHAREON"));
                    item.setCapplyPrice(json2.optString("CAPPLYPRICE"));
                    item.setCissueSharePlan(json2.optString("CISSUESHAREPLAN"));
                    item.setIssueShareOnPlan(json2.optString("ISSUESHAREONPLAN"));
                    item.setCapplyPricePlan(json2.optString("CAPPLYPRICEPLAN"));
                    item.setCapplySharePlan(json2.optString("CAPPLYSHAREPLAN"));
                    item.setIssuePricePlan(json2.optString("ISSUEPRICEPLAN"));
                    items.add(item);
                }

                shareList.setDataList(items);
                response.infos.add(shareList);
            }

            // Fifth and last group, built the same way from jjfxlist.
            JSONArray jjfxlist = json.optJSONArray("jjfxlist");
            if (jjfxlist != null && jjfxlist.length() > 0) {
                shareList = new NewShareList();
                shareList.setTitle("即将发行");
                shareList.setSubTitles(new String[]{"股票", "发行价", "市盈率", "申购日期"});
                items = new ArrayList<>();

                for(int i = 0; i < jjfxlist.length(); ++i) {
                    JSONObject json2 = jjfxlist.getJSONObject(i);
                    NewShareItem item = new NewShareItem();
                    item.setApplyCode(json2.optString("APPLYCODE"));
                    item.setSecuabbr(json2.optString("SECUABBR"));
                    item.setTradingCode(json2.optString("TRADINGCODE"));
                    item.setIssuePrice(json2.optString("ISSUEPRICE"));
                    item.setPeaIssue(json2.optString("PEAISSUE"));
                    item.setSuccResultNoticeDate(json2.optString("SUCCRESULTNOTICEDATE"));
                    item.setCapplyShare(json2.optString("CAPPLYSHARE"));

                    item.setAllotrateon(json2.optString("ALLOTRATEON"));
                    item.setListingDate(json2.optString("LISTINGDATE"));
                    item.setBookStartDateOn(json2.optString("BOOKSTARTDATEON"));
                    item.setIssueShare(json2.optString("ISSUESHARE"));
                    item.setIssueShareOn(json2.optString("ISSUESHAREON"));
                    item.setCapplyPrice(json2.optString("CAPPLYPRICE"));
                    item.setCissueSharePlan(json2.optString("CISSUESHAREPLAN"));
                    item.setIssueShareOnPlan(json2.optString("ISSUESHAREONPLAN"));
                    item.setCapplyPricePlan(json2.optString("CAPPLYPRICEPLAN"));
                    item.setCapplySharePlan(json2.optString("CAPPLYSHAREPLAN"));
                    item.setIssuePricePlan(json2.optString("ISSUEPRICEPLAN"));
                    items.add(item);
                }

                shareList.setDataList(items);
                response.infos.add(shareList);
            }
        }

        return response;
    }

    /**
     * Same layout as parseSubNewStockRanking without the setContinuousLimitedDays column: 5 sub
     * type, 6 previous close, and optionally 7 for setAllRate. Each row therefore needs at least
     * seven elements.
     */
    public static SubNewStockRankingResponse parseSubNewStockRankingCompact(HttpData data) throws JSONException {
        String info = data.data;
        SubNewStockRankingResponse response = new SubNewStockRankingResponse();
        if (info != null && !info.equals("{}")) {
            response.list = new ArrayList<>();
            JSONArray jsons = new JSONArray(info);
            if (jsons.length() > 0) {
                for(int i = 0; i < jsons.length(); ++i) {
                    JSONArray array = new JSONArray(jsons.get(i).toString());
                    String[] strs = new String[array.length()];

                    for(int j = 0; j < array.length(); ++j) {
                        strs[j] = array.get(j).toString();
                    }

                    String suffix = strs[0].substring(strs[0].indexOf(".") + 1);
                    String subType = strs[5];
                    SubNewStockRankingModel model = new SubNewStockRankingModel();
                    model.setCode(strs[0]);
                    model.setName(strs[1]);
                    model.setOriginalPrice(FormatUtility.format(FormatUtility.formatStringToFloat(strs[2]), FormatUtility.getSuffixRetainLen(suffix, subType)));
                    String sPrice = FormatUtility.formatPrice(strs[3], suffix, subType);
                    model.setLastestPrice(sPrice);
                    model.setOriginalData(strs[4]);
                    model.setSubType(subType);
                    String sClosePrice = FormatUtility.formatPrice(strs[6], suffix, subType);
                    model.setPreClosePrice(sClosePrice);
                    if (!sPrice.equals("-") && !sPrice.equals("一")) {
                        // Unlike the full ranking parser, the percent change is passed through
                        // formatSuffixLen with length 2 instead of being kept as raw double text,
                        // e.g. 11.5 against a close of 10 gives 15.0 before that formatting.
                        model.setRate(sPrice != null && !sPrice.equals("") && !sPrice.equals("-") && FormatUtility.formatStringToDouble(sPrice) != 0.0D && sClosePrice != null && !sClosePrice.equals("") && !sClosePrice.equals("-") && FormatUtility.formatStringToDouble(sClosePrice) != 0.0D ? FormatUtility.formatSuffixLen((Double.toString((FormatUtility.formatStringToDouble(sPrice) - FormatUtility.formatStringToDouble(sClosePrice)) / FormatUtility.formatStringToDouble(sClosePrice) * 100.0D)), 2) + "" : "一");
                    } else {
                        model.setRate("一");
                        model.setAllRate("一");
                    }

                    // An eighth column fills the all-rate, with a value that parses to zero mapped
                    // to "一".
                    if (strs.length > 7) {
                        model.setAllRate(FormatUtility.formatStringToDouble(strs[7]) == 0.0D ? "一" : strs[7]);
                    }

                    response.list.add(model);
                }
            }

            if (data.headers.containsKey("Pages")) {
                response.totalPages = data.headers.get("Pages");
            }

            if (data.headers.containsKey("TotalCount")) {
                response.totalCount = data.headers.get("TotalCount");
            }
        }

        return response;
    }

    /**
     * Uses TextUtils.isEmpty, so an empty string also returns a response with info unassigned,
     * whereas the other parsers would pass "" to the JSON constructor and throw.
     */
    public static NewShareDetailResponse parseNewShareDetail(String info) throws JSONException {
        NewShareDetailResponse response = new NewShareDetailResponse();
        if (!TextUtils.isEmpty(info) && !info.equals("{}")) {
            response.info = new NewShareDetail();
            JSONObject json = new JSONObject(info);
            response.info.setSecuabbr(json.optString("SECUABBR"));
            response.info.setTradingCode(json.optString("TRADINGCODE"));
            response.info.setApplyCode(json.optString("APPLYCODE"));
            response.info.setBookStartDateOn(json.optString("BOOKSTARTDATEON"));
            response.info.setSuccResultNoticeDate(json.optString("SUCCRESULTNOTICEDATE"));
            response.info.setAllotrateon(json.optString("ALLOTRATEON"));
            response.info.setListingDate(json.optString("LISTINGDATE"));
            response.info.setIssuePrice(json.optString("ISSUEPRICE"));
            response.info.setPeaIssue(json.optString("PEAISSUE"));
            // Several setters don't mirror their keys: CISSUESHAREPLAN feeds setIssueSharePlan,
            // BOARDNAME feeds setBoradName and ISSUEALLOTNOON feeds setIssueAllotnOn, so any
            // change must follow the key strings rather than the setter names.
            response.info.setIssueSharePlan(json.optString("CISSUESHAREPLAN"));
            response.info.setIssueShareOnPlan(json.optString("ISSUESHAREONPLAN"));
            response.info.setIssueShare(json.optString("ISSUESHARE"));
            response.info.setIssueShareOn(json.optString("ISSUESHAREON"));
            response.info.setCapplyShare(json.optString("CAPPLYSHARE"));
            response.info.setCapplyPrice(json.optString("CAPPLYPRICE"));
            response.info.setBoradName(json.optString("BOARDNAME"));
            response.info.setComProfile(json.optString("COMPROFILE"));
            response.info.setBusinessScope(json.optString("BUSINESSSCOPE"));
            response.info.setRefundDateOn(json.optString("REFUNDDATEON"));
            response.info.setIssueAllotnOn(json.optString("ISSUEALLOTNOON"));
            response.info.setLeadUnderwriter(json.optString("LEADUNDERWRITER"));
            response.info.setIssuePrice(json.optString("ISSUEPRICE"));
            response.info.setCapplyPricePlan(json.optString("CAPPLYPRICEPLAN"));
            response.info.setCapplySharePlan(json.optString("CAPPLYSHAREPLAN"));
            response.info.setNewNetRaiseAmt(json.optString("NEWNETRAISEAMT"));
            response.info.setNewTotRaiseAmt(json.optString("NEWTOTRAISEAMT"));
        }

        return response;
    }

    /**
     * Only the "sh" array is read; each entry adds its "date" string, and an entry without one
     * adds an empty string rather than being skipped, so the list has one element per array entry.
     */
    public static HolidayResponse parseHolidays(String info) throws JSONException {
        HolidayResponse response = new HolidayResponse();
        if (info != null && !info.equals("{}")) {
            response.info = new ArrayList<>();
            JSONObject json = new JSONObject(info);

            JSONArray sh = json.optJSONArray("sh");
            // A missing or non-array "sh" leaves info as an empty, non-null list, since
            // optJSONArray returns null in both cases.
            if (sh != null && sh.length() > 0) {
                for(int i = 0; i < sh.length(); ++i) {
                    JSONObject temp = sh.getJSONObject(i);
                    String date = temp.optString("date", "");
                    response.info.add(date);
                }
            }
        }

        return response;
    }
}
