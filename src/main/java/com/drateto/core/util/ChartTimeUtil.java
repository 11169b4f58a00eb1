/*
 * Builds and pads intraday minute series for one-day and five-day charts from a market's two
 * trading sessions. Session bounds come from MarketInfo, looked up by market plus subtype and then
 * by market alone. Each timezone row gives an open and a close as HHmm strings, and these are
 * parsed as HH:mm on a common day so they can be subtracted. fillChartHistory and
 * fillChartHistoryByDay call updatePriceRange and stop when it yields 0. Otherwise they work out
 * how many minute points should exist by the chart's latest time, then insert zero-volume points
 * that repeat neighbouring prices, or trim extras. updateDayList records a trading day and
 * rebuilds tradingTime through buildTradingTime, and computeTotalTimes sums per-day minute counts
 * from tradingTime before normalizeCloseTime rewrites close times past 24:00.
 */
package com.drateto.core.util;

import android.text.TextUtils;

import com.drateto.core.MarketInfo;
import com.drateto.core.MarketInfoItem;
import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.bean.exchange.TimeZone;
import com.drateto.core.disklrucache.L;
import com.drateto.core.model.ChartCache;
import com.drateto.core.response.ChartResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChartTimeUtil {

    /**
     * Returns the minutes from time1 to time2, where each is an 8-character day prefix followed by
     * an optional HHmm clock; a bare day counts as 0000. Only the two clock parts are subtracted,
     * so <day>0930 and <day>1130 give (11-9)*60 + (30-30) = 120. When the day prefixes differ,
     * time2's clock is first passed through FormatUtility.add with "2400", and the first four
     * characters of that result are read as hours and minutes. Both strings need at least 8
     * characters, and any clock part at least 4 digits, or substring throws.
     */
    static int diffMinutes(String time1, String time2) {
        String day1 = time1.substring(0, 8);
        String day2 = time2.substring(0, 8);

        String time1Hhmm;
        if (time1.length() <= 8) {
            time1Hhmm = "0000";
        } else {
            time1Hhmm = time1.substring(8, time1.length());
        }
        String time2Hhmm;
        if (time2.length() <= 8) {
            time2Hhmm = "0000";
        } else {
            time2Hhmm = time2.substring(8, time2.length());
        }
        if (!day1.equals(day2)) {
            time2Hhmm = FormatUtility.add(time2Hhmm, "2400");
        }
        String hh1 = time1Hhmm.substring(0, 2);
        String hh2 = time2Hhmm.substring(0, 2);

        String mm1 = time1Hhmm.substring(2, 4);
        String mm2 = time2Hhmm.substring(2, 4);
        int hhIntval = (Integer.parseInt(hh2) - Integer.parseInt(hh1)) * 60 + Integer.parseInt(mm2) - Integer.parseInt(mm1);

        return hhIntval;
    }


    // 按图表类型计算交易时段总分钟数
    public static int getSessionMinutes(String market, String subtype, String srcChartType) {
        // Returns the number of one-minute chart points for a day's sessions, scaled by chart
        // type. The subtype-specific entry is tried only for a non-empty subtype. A missing entry,
        // or one without timezone, falls back to the plain market key, and with neither the method
        // returns 0.
        MarketInfoItem t = null;
        if (!TextUtils.isEmpty(subtype)) {
            t = MarketInfo.get(market + subtype);
        }

        if (t == null || t.timezone == null) {
            t = MarketInfo.get(market);
        }

        if (t == null || t.timezone == null) {
            return 0;
        }

        // Row 0 holds the first session's open and close and row 1 the second's, each as
        // four-digit HHmm; insertAt turns 0930 into 09:30 to match the HH:mm parser.
        String timeZine[][] = t.timezone;

        String s = insertAt(timeZine[0][0], ":", 2);
        String e = insertAt(timeZine[0][1], ":", 2);

        String s1 = insertAt(timeZine[1][0], ":", 2);
        String e1 = insertAt(timeZine[1][1], ":", 2);

        // Parsing with HH:mm only puts all four times on the same epoch day, so their millisecond
        // differences are plain durations within a day.
        final SimpleDateFormat dateFormatHhmm = new SimpleDateFormat("HH:mm");
        try {
            Date start1 = dateFormatHhmm.parse(s);
            Date end1 = dateFormatHhmm.parse(e);
            Date start2 = dateFormatHhmm.parse(s1);
            Date end2 = dateFormatHhmm.parse(e1);


            // The first session counts both end minutes and the second session does not, so
            // 09:30-11:30 and 13:00-15:00 give 121 + 120 = 241 one-minute points.
            int s1e1 = (int) (end1.getTime() - start1.getTime()) / 1000 / 60 + 1;

            int s2e2 = (int) (end2.getTime() - start2.getTime()) / 1000 / 60;

            int sessionMins =  s1e1 + s2e2;
            // A five-day chart multiplies the daily count, so 241 above becomes 1205; any chart
            // type other than the two named ones gets 0.
            if("ChartTypeFiveDay".equals(srcChartType)) {
                sessionMins =  sessionMins * 5;
            } else if("ChartTypeOneDay".equals(srcChartType)) {
                // 一日保持原值
            } else {
                sessionMins = 0;
            }
            return sessionMins;
        } catch (Exception e3) {

            // A malformed session string ends here with 0, the same result as an unknown market.
            L.printStackTrace(e3);
            return 0;
        }
    }

    /**
     * Splices stringToBeInserted in before position index, so insertAt("0930", ":", 2) gives
     * "09:30". A null input is swapped for a seven-space string so the substrings still work,
     * which yields blanks around the inserted text; an index beyond the string's length throws.
     */
    public static String insertAt(String origString, String stringToBeInserted, int index) {

        if (origString == null) {
            origString = "       ";
        }
        String newString =
                origString.substring(0, index) + stringToBeInserted + origString.substring(index, origString.length());

        return newString;
    }


    /**
     * Formats only hour and minute as four digits, the form that follows the 8-character day
     * prefix in item datetimes. A new formatter per call means no SimpleDateFormat instance is
     * shared between threads.
     */
    public static String formatHhMm(java.util.Date d) {
        final SimpleDateFormat dateFormatQuo = new java.text.SimpleDateFormat("HHmm");
        return dateFormatQuo.format(d);
    }

    /**
     * Parses an HH:mm string to a time on the epoch day, matching the session dates built
     * elsewhere in this class, and returns null when the text does not parse.
     */
    public static java.util.Date parseHhMm(String s) {
        final SimpleDateFormat dateFormatHhmm = new SimpleDateFormat("HH:mm");
        try {
            return dateFormatHhmm.parse(s);
        } catch (ParseException e) {
            L.printStackTrace(e);
        }
        return null;
    }

    // 一日资料补值
    public static void fillChartHistory(final QuoteItem quoteData, final int paddingTimeType, ChartResponse chartItem) {
        // Pads a one-day chart's historyItems in place so it holds one point per minute up to the
        // chart's latest time, and sets totalTimes to the full day's slot count. pixPower scales
        // decimal IOPV values into whole-number strings, so preIOPV "1.234" with pixPower 3 is
        // stored as 1234.
        int pixPower = FormatUtility.getSuffixRetainLen2(quoteData.market, quoteData.subtype);
        String preIOPV = null;
        if (quoteData.preIOPV != null) {
            Double d = FormatUtility.formatStringToDouble(quoteData.preIOPV);
            Double dd = d * Math.pow(10, pixPower);
            preIOPV = Math.round(dd) + "";
        }

        // When mainTime is longer than 12 characters it is the preferred source for the chart's
        // latest time below, and its first 8 characters name the day the existing history should
        // belong to.
        String mainTime = chartItem.mainTime;
        MarketInfoItem t = null;
        t = MarketInfo.get(quoteData.market + quoteData.subtype);
        if (t == null || t.timezone == null) {
            t = MarketInfo.get(quoteData.market);
        }

        // Without session data the method returns before totalTimes or the history are changed.
        if (t == null || t.timezone == null) {
            return;
        }

        String timeZine[][] = t.timezone;

        String s = insertAt(timeZine[0][0], ":", 2);
        String e = insertAt(timeZine[0][1], ":", 2);

        String s1 = insertAt(timeZine[1][0], ":", 2);
        String e1 = insertAt(timeZine[1][1], ":", 2);

        final SimpleDateFormat dateFormatHhmm = new SimpleDateFormat("HH:mm");
        try {
            Date start1 = dateFormatHhmm.parse(s);
            Date end1 = dateFormatHhmm.parse(e);
            Date start2 = dateFormatHhmm.parse(s1);
            Date end2 = dateFormatHhmm.parse(e1);

            // Same session counts as getSessionMinutes: the first session includes both ends and
            // the second excludes one.
            int s1e1 = (int) (end1.getTime() - start1.getTime()) / 1000 / 60 + 1;
            int s2e2 = (int) (end2.getTime() - start2.getTime()) / 1000 / 60;
            int s_e = 0;
            if (paddingTimeType == 2) {
                s_e = 1;// 补值方式为2时下午段多计一分钟
            } else {
                s_e = 0;
            }
            int s2e2_s_e = s2e2 + s_e;

            // totalTimes becomes the full day's slot count however far the day has run, e.g. 121 +
            // 120 = 241 points, or 242 with paddingTimeType 2.
            int totalHistoryCount = s1e1 + s2e2_s_e;
            chartItem.totalTimes = totalHistoryCount;

            // now2 starts as the device clock reduced to hours and minutes. It is then replaced by
            // the time from mainTime, the quote's datetime or the last history item, in that order
            // of preference, so the target follows the data's own time when one is present.
            Date now = new Date();
            Date now2 = dateFormatHhmm.parse(dateFormatHhmm.format(now));
            try {
                String xx = null;
                if (mainTime != null && mainTime.length() > 12) {
                    String str = FormatUtility.formatToChartTime(mainTime);
                    // The chart-time string gets a colon at index 2 so parseHhMm can read it as
                    // HH:mm.
                    xx = insertAt(str, ":", 2);
                    now2 = parseHhMm(xx);
                } else if (quoteData.datetime != null && quoteData.datetime.length() > 12) {
                    xx = insertAt(FormatUtility.formatToChartTime(quoteData.datetime), ":", 2);
                    now2 = parseHhMm(xx);
                } else {
                    if (chartItem.historyItems != null && chartItem.historyItems.size() > 0) {
                        xx = insertAt(FormatUtility.formatToChartTime(chartItem.historyItems.get(chartItem.historyItems.size() - 1).datetime), ":", 2);
                        now2 = parseHhMm(xx);
                    }
                }
            } catch (Exception e3) {
                L.printStackTrace(e3);
            }
            // curmin is the number of minute points the series should hold at now2; the branches
            // below choose it by where now2 falls against the two sessions.
            int curmin = 0;
            // Before the first open, futures codes expect no points at all. Other codes keep
            // existing history only if its last item is on mainTime's day.
            if ((now2.getTime() - start1.getTime()) < 0) {

                if(ExchangeUtil.futuresCode(quoteData.id)){
                    curmin = 0;
                } else {
                    // 未开盘,补值判断
                    if (chartItem.historyItems != null && chartItem.historyItems.size() > 0) {

                        String historyTime = chartItem.historyItems.get(chartItem.historyItems.size() - 1).datetime;
                        // History from a day other than mainTime's is dropped from both the chart
                        // cache and chartItem. With curmin 0 the list is then rebuilt below with
                        // no points.
                        if (!TextUtils.isEmpty(mainTime) && !TextUtils.isEmpty(historyTime)
                                && mainTime.length() >= 8 && historyTime.length() >= 8
                                && !mainTime.substring(0, 8).equals(historyTime.substring(0, 8))) {
                            ChartCache.getInstance().removeCache2("ChartTypeOneDay", quoteData.id);
                            chartItem.historyItems = null;
                            curmin = 0;
                        } else {
                            // Same-day history before the open is kept as it is by making the
                            // target equal its current size.
                            curmin = chartItem.historyItems.size();
                        }
                    } else {
                        curmin = 0;
                    }
                }
            } else if ((now2.getTime() - start1.getTime()) >= 0 && (now2.getTime() - end1.getTime()) < 0) {
                // Inside the first session the open minute itself counts, so 10:00 against a 09:30
                // open gives 30 + 1 = 31.
                curmin = (int) (now2.getTime() - start1.getTime()) / 1000 / 60 + 1;
                if (curmin < 1) {
                    curmin = 1;
                }
            } else if ((now2.getTime() - end1.getTime()) >= 0 && (now2.getTime() - start2.getTime()) < 0) {
                // From the first close up to the second open (11:30 through 12:59 in the example),
                // the whole first session of 121 points is expected.
                curmin = s1e1;
            } else if ((now2.getTime() - start2.getTime()) >= 0 && (now2.getTime() - end2.getTime()) < 0) {
                // In the second session the minutes since its open are added without the open
                // minute, so 13:05 gives 121 + 5 = 126. With paddingTimeType 2 the second open has
                // its own slot and the result is 127.
                curmin = (int) (s1e1 + (now2.getTime() - start2.getTime()) / 1000 / 60);
                if (paddingTimeType == 2) {
                    curmin = curmin + 1;
                }
            } else if ((now2.getTime() - end2.getTime()) >= 0) {
                // 收盘
                curmin = totalHistoryCount;
            }

            // updatePriceRange also refreshes the chart's max, min and volume range. A result of 0
            // means there is no numeric previous close, and the history is then left unpadded.
            float f = updatePriceRange(quoteData, chartItem);
            if (f == 0) {
                return;
            }

            // With history present the list is padded in place only when it is shorter than
            // curmin; otherwise the else branch further down trims it.
            if (chartItem.historyItems != null && chartItem.historyItems.size() > 0) {

                if (chartItem.historyItems.size() < curmin) {
                    OHLCItem firstItem = chartItem.historyItems.get(0);

                    String _tt = firstItem.datetime.substring(8, firstItem.datetime.length());
                    // When the first item is not at the first session's open, a synthetic open
                    // point is placed at the front. It takes the current first item's day and the
                    // open clock without its colon.
                    if (!_tt.equals(s.replace(":", ""))) {
                        // 需要补一个
                        OHLCItem v3 = new OHLCItem();
                        v3.datetime = chartItem.historyItems.get(0).datetime.substring(0, 8) +
                                s.replace(":", "");

                        // referencePrice and referenceIOPVPrice are keyed by the 8-character day;
                        // without an entry the point falls back to the previous close f and the
                        // scaled preIOPV.
                        if (chartItem.referencePrice != null && !TextUtils.isEmpty(chartItem.referencePrice.get(v3.datetime.substring(0, 8)))) {
                            v3.reference_price = chartItem.referencePrice.get(v3.datetime.substring(0, 8));
                        } else {
                            v3.reference_price = f + "";
                        }

                        v3.closePrice = v3.reference_price;
                        v3.tradeVolume = "0";
                        if (chartItem.referenceIOPVPrice != null && !TextUtils.isEmpty(chartItem.referenceIOPVPrice.get(v3.datetime.substring(0, 8)))) {
                            v3.iopvPre = chartItem.referenceIOPVPrice.get(v3.datetime.substring(0, 8));
                        } else {
                            v3.iopvPre = preIOPV;
                        }

                        // First-session inserts are guarded by size < curmin, so they stop once
                        // the list holds curmin points.
                        if (chartItem.historyItems.size() < curmin) {
                            chartItem.historyItems.add(0, v3);
                        }
                    }

                    // i is a cursor into the list that walks alongside the expected slot idx. It
                    // starts at 1 because slot 0 is the open point, and falls back to 0 for a
                    // single-item list.
                    int i = 1;
                    if (i >= chartItem.historyItems.size()) {
                        i = 0;
                    }

                    // 开始补值
                    String day = chartItem.historyItems.get(i).datetime.substring(0, 8);
                    // The first session is padded only up to the slots already due, min(s1e1,
                    // curmin); at 10:00 that is 31, so slots 1 to 30 are checked.
                    int s1e1PadCount = s1e1;
                    if (curmin < s1e1) {
                        s1e1PadCount = curmin;
                    }

                    // 补上午
                    for (int idx = 1; idx < s1e1PadCount; idx++) {
                        // Slot idx stands for the open plus idx minutes on day, so idx 5 with a
                        // 09:30 open is day + 0935.
                        java.util.Date t3 = new Date();
                        t3.setTime(start1.getTime() + idx * 1000 * 60);
                        String tt = formatHhMm(t3);
                        String datetime = day + tt;
                        OHLCItem v = chartItem.historyItems.get(i);
                        if (v == null) {
                            L.e("走势线数据异常");
                            break;
                        }
                        // A mismatch means the minute has no item. The fill copies the item before
                        // the cursor, except when the cursor sits on the last item and has not
                        // caught up with idx; in that case the last item itself is copied.
                        if (!v.datetime.equals(datetime)) {
                            if (idx <= i || (i != chartItem.historyItems.size() - 1)) {
                                v = chartItem.historyItems.get(i - 1);
                            }
                            // 补一个
                            OHLCItem v2 = new OHLCItem();
                            // The filled point repeats the prices, reference and IOPV fields with
                            // zero volume, so the line stays flat across minutes without trades.
                            v2.averagePrice = v.averagePrice;
                            v2.closePrice = v.closePrice;
                            v2.datetime = datetime;
                            v2.tradeVolume = "0";
                            v2.reference_price = v.reference_price;
                            v2.iopv = v.iopv;
                            v2.iopvPre = v.iopvPre;

                            if (chartItem.historyItems.size() < curmin) {
                                chartItem.historyItems.add(idx, v2);
                            }
                        }

                        // The cursor advances once per slot whether or not a point was inserted,
                        // and is clamped to the last index so get never runs past the end.
                        i++;
                        if (i >= chartItem.historyItems.size()) {
                            i--;
                        }

                    }

                    // The target now covers both sessions, capped at the day's slot count s1e1 +
                    // s2e2_s_e.
                    if (curmin < s1e1 + s2e2_s_e) {
                        s1e1PadCount = curmin;
                    } else {
                        s1e1PadCount = s1e1 + s2e2_s_e;
                    }

                    // Once the second session is due, the item at the cursor is checked for a
                    // point one minute after either close, such as 1131 or 1501 for the example
                    // sessions.
                    if (s1e1 < s1e1PadCount) {
                        OHLCItem tmp2 = chartItem.historyItems.get(i);
                        String ss3 = tmp2.datetime;

                        Date f1 = new Date();
                        f1.setTime(end1.getTime() + 1 * 1000 * 60);
                        Date t3 = new Date();
                        t3.setTime(end2.getTime() + 1 * 1000 * 60);

                        if (ss3.endsWith(formatHhMm(f1)) || ss3.endsWith(formatHhMm(t3))) {
                            // 将收盘后一分钟的点合并到上午最后一个点
                            chartItem.historyItems.get(s1e1 - 1).averagePrice = tmp2.averagePrice;
                            chartItem.historyItems.get(s1e1 - 1).closePrice = tmp2.closePrice;
                            // Volumes are summed after FormatUtility.formatStringToInt reads each
                            // string, so the merged minute keeps the volume of both points.
                            chartItem.historyItems.get(s1e1 - 1).tradeVolume = (FormatUtility.formatStringToInt(chartItem.historyItems.get(s1e1 - 1).tradeVolume) +
                                    FormatUtility.formatStringToInt(tmp2.tradeVolume)) + "";
                            chartItem.historyItems.get(s1e1 - 1).reference_price = tmp2.reference_price;
                            chartItem.historyItems.get(s1e1 - 1).iopv = tmp2.iopv;
                            chartItem.historyItems.get(s1e1 - 1).iopvPre = tmp2.iopvPre;
                            // Removing the merged point shortens the list, so the cursor is pulled
                            // back if it now points past the end.
                            chartItem.historyItems.remove(tmp2);
                            if (i >= chartItem.historyItems.size()) {
                                i--;
                            }

                        }
                    }


                    // 补下午
                    int idxStart = s1e1;
                    // The second session's slots run from s1e1. With paddingTimeType 1 both ends
                    // shift by one, so slot 122 stands for 13:01 and its insert goes to position
                    // 121, and the second open minute gets no slot of its own.
                    int len1 = s1e1PadCount;
                    if (paddingTimeType == 1) {
                        idxStart++;
                        len1++;
                    }

                    for (int idx = idxStart; idx < len1; idx++) {
                        java.util.Date t3 = new Date();
                        // Second-session times count from start2 by idx - s1e1, so with type 2
                        // slot 121 is 13:00 and slot 126 is 13:05.
                        t3.setTime(start2.getTime() + (idx - s1e1) * 1000 * 60);
                        String tt = formatHhMm(t3);
                        String datetime = day + tt;
                        OHLCItem v = chartItem.historyItems.get(i);
                        if (v == null) {
                            L.e("走势线数据异常");
                            break;
                        }
                        // Same carry-forward choice as in the first session: the item before the
                        // cursor, unless the cursor is on the last item and behind idx.
                        if (!v.datetime.equals(datetime)) {
                            // 补一个
                            if (idx <= i || (i != chartItem.historyItems.size() - 1)) {
                                v = chartItem.historyItems.get(i - 1);
                            }

                            OHLCItem v2 = new OHLCItem();
                            v2.averagePrice = v.averagePrice;
                            v2.closePrice = v.closePrice;
                            v2.datetime = datetime;
                            v2.tradeVolume = "0";
                            v2.reference_price = v.reference_price;
                            v2.iopv = v.iopv;
                            v2.iopvPre = v.iopvPre;

                            // Second-session inserts use a looser guard, allowed while the size is
                            // at most curmin rather than below it.
                            if (chartItem.historyItems.size() <= curmin) {
                                if (paddingTimeType == 2) {
                                    chartItem.historyItems.add(idx, v2);
                                } else if (paddingTimeType == 1) {
                                    chartItem.historyItems.add(idx - 1, v2);
                                }
                            }
                        }

                        i++;
                        if (i >= chartItem.historyItems.size()) {
                            i--;
                        }

                    }
                } else {
                    // 补午盘起点
                    if (paddingTimeType == 2 && chartItem.historyItems.size() > s1e1) {
                        // With type 2 and history reaching past the first session, a copy of the
                        // last first-session item is dated at the second open and placed at
                        // position s1e1. This happens only when the second session does not open
                        // at 1300 and the list holds at most curmin points.
                        OHLCItem item1313 = chartItem.historyItems.get(s1e1 - 1);
                        String day = item1313.datetime.substring(0, 8);

                        java.util.Date t3 = new Date();
                        t3.setTime(start2.getTime());
                        String tt = formatHhMm(t3);

                        String datetime = day + tt;
                        if (!datetime.substring(8, 12).equals("1300")) {
                            OHLCItem v2 = new OHLCItem();
                            v2.averagePrice = item1313.averagePrice;
                            v2.closePrice = item1313.closePrice;
                            v2.datetime = datetime;
                            v2.tradeVolume = "0";

                            v2.iopv = item1313.iopv;
                            v2.iopvPre = item1313.iopvPre;
                            v2.reference_price = item1313.reference_price;

                            if (chartItem.historyItems.size() <= curmin) {
                                chartItem.historyItems.add(s1e1, v2);
                            }
                        }
                    }

                    // 截掉多余的点
                    if (chartItem.historyItems.size() > curmin) {
                        // Trimming from the tail drops points past the expected minute, e.g. items
                        // after 10:00 when now2 is 10:00 and curmin is 31.
                        while (chartItem.historyItems.size() > curmin) {
                            chartItem.historyItems.remove(chartItem.historyItems.size() - 1);
                        }
                    }
                }
            } else {

                // 补齐
                chartItem.historyItems = new CopyOnWriteArrayList<OHLCItem>();

                // Without history the series is built from scratch on mainTime's day, else the
                // quote's day, else today's date from the device clock.
                final SimpleDateFormat dateFormatQuo = new SimpleDateFormat("yyyyMMdd");
                String day = dateFormatQuo.format(now);
                if (mainTime == null) {
                    if (quoteData.datetime != null) {
                        String datetime = quoteData.datetime;
                        day = datetime.substring(0, 8);
                    }
                } else {
                    day = mainTime.substring(0, 8);
                }

                // The first session gets min(s1e1, curmin) points starting at the open itself, so
                // 10:00 against 09:30 builds 0930 through 1000.
                int bp1 = s1e1;
                if (curmin < s1e1) {
                    bp1 = curmin;
                }

                for (int idx = 0; idx < bp1; idx++) {
                    java.util.Date t3 = new Date();
                    t3.setTime(start1.getTime() + idx * 1000 * 60);
                    String tt = formatHhMm(t3);
                    String datetime = day + tt;
                    OHLCItem v = new OHLCItem();
                    // Every built point sits at the previous close with zero volume, and carries
                    // the current IOPV scaled by pixPower as its iopv.
                    v.closePrice = quoteData.srcPreClosePrice;
                    v.datetime = datetime;
                    v.tradeVolume = "0";
                    v.reference_price = quoteData.srcPreClosePrice;
                    v.iopv = null;
                    if (quoteData.IOPV != null) {
                        Double d = FormatUtility.formatStringToDouble(quoteData.IOPV);
                        Double dd = d * Math.pow(10, pixPower);
                        v.iopv = Math.round(dd) + "";
                    }
                    v.iopvPre = preIOPV;

                    chartItem.historyItems.add(v);
                }

                // 补下午
                if (curmin < s1e1 + s2e2_s_e) {
                    bp1 = curmin;
                } else {
                    bp1 = s1e1 + s2e2_s_e;
                }
                // After the close with the example sessions, type 2 adds slots 121 to 241 (13:00
                // through 15:00) for 242 points in all. Type 1 adds slots 122 to 241 (13:01
                // through 15:00) for 241 points.
                int idxStart = s1e1;
                if (paddingTimeType == 1) {
                    idxStart++;
                    bp1++;
                }
                for (int idx = idxStart; idx < bp1; idx++) {
                    java.util.Date t3 = new Date();
                    t3.setTime(start2.getTime() + (idx - s1e1) * 1000 * 60);
                    String tt = formatHhMm(t3);
                    String datetime = day + tt;
                    OHLCItem v = new OHLCItem();
                    v.closePrice = quoteData.srcPreClosePrice;
                    v.datetime = datetime;
                    v.tradeVolume = "0";
                    v.reference_price = quoteData.srcPreClosePrice;
                    v.iopv = null;
                    if (quoteData.IOPV != null) {
                        Double d = FormatUtility.formatStringToDouble(quoteData.IOPV);
                        Double dd = d * Math.pow(10, pixPower);
                        v.iopv = Math.round(dd) + "";
                    }
                    v.iopvPre = preIOPV;
                    chartItem.historyItems.add(v);
                }
            }
        } catch (ParseException e2) {
            L.printStackTrace(e2);
        }

    }

    /**
     * Puts the quote's day, or else mainTime's day, into the first empty slot of dayList when it
     * is not already listed, then rebuilds tradingTime from the list. Filled entries are expected
     * to come first, because the count of non-empty entries is the index written: with [d1, d2,
     * "", "", ""] a new day goes to index 2. A full list leaves the new day out. With neither
     * source the day is the empty string, which an unfilled list already contains. Any exception
     * here ends in the catch.
     */
    public static void updateDayList(QuoteItem quoteData, ChartResponse chartItem) {
        String day = "";
        try {
            if (quoteData != null && quoteData.datetime != null && quoteData.datetime.length() >= 8) {
                String datetime = quoteData.datetime;
                day = datetime.substring(0, 8);
            } else if (chartItem.mainTime != null && chartItem.mainTime.length() >= 8) {
                String datetime = chartItem.mainTime;
                day = datetime.substring(0, 8);
            }
            if (!chartItem.dayList.contains(day)) {
                int notEmpty = chartItem.dayList.size();
                int notEmptycount = 0;
                for (int l = 0; l < notEmpty; l++) {
                    if (!TextUtils.isEmpty(chartItem.dayList.get(l))) {
                        notEmptycount++;
                    }
                }
                if (notEmptycount < notEmpty) {
                    chartItem.dayList.set(notEmptycount, day);
                }
            }
            buildTradingTime(quoteData.market, quoteData.subtype, chartItem, chartItem.dayList);
        } catch (Exception e2) {
            L.printStackTrace(e2);
        }
    }

    /**
     * Rewrites a same-day close whose hour is 24 or more into the next day's clock, so a close of
     * <day>2530 becomes close hour-minute 0130 with the close day from FormatUtility.addOneDay.
     * For a same-day close below 24 hours, the clock is copied to the close hour-minute field and
     * closeTime is cut to its 8-character day. A close on a different day from the open is left
     * untouched. Open and close need at least 8 characters, and a clock needs 4 digits after the
     * day.
     */
    static void normalizeCloseTime(TimeZone r) {
        String openTime = r.getOpenTime();
        String closeTime = r.getCloseTime();

        String day1 = openTime.substring(0, 8);
        String day2 = closeTime.substring(0, 8);

        String time2Hhmm;
        if (closeTime.length() <= 8) {
            time2Hhmm = "0000";
        } else {
            time2Hhmm = closeTime.substring(8, closeTime.length());
        }

        String hh2 = time2Hhmm.substring(0, 2);
        String mm2 = time2Hhmm.substring(2, 4);


        if (day1.equals(day2)) {
            int hint = FormatUtility.formatStringToInt(hh2);
            if (hint >= 24) {
                //normalize
                hh2 = (hint - 24) + "";
                if (hh2.length() == 1) {
                    hh2 = "0" + hh2;
                }else if(TextUtils.isEmpty(hh2)){
                    hh2 = "00";
                }
                day2 = FormatUtility.addOneDay(day2);
            }
            r.setCloseHhMm(hh2 + mm2);
            r.setCloseTime(day2);
        }
    }

    /**
     * Adds one count per trading day in tradingTime onto totalTimes, which is added to rather than
     * reset. Days are visited in the map's iteration order, which is not date order for the
     * HashMap built by buildTradingTime. A one-day chart has one slot, and any other type keeps
     * five. After the real days, each remaining slot copies the last computed day's count and
     * totalTimes is increased once per such slot.
     */
    public static void computeTotalTimes(ChartResponse chartItem, String chartType) {
        if (chartItem.tradingTime != null) {
            int[] count = new int[5];
            if ("ChartTypeFiveDay".equals(chartType)) {
                count = new int[5];
            } else if ("ChartTypeOneDay".equals(chartType)) {
                count = new int[1];
            }

            int i = 0;
            Iterator<Entry<String, List<TimeZone>>> t = chartItem.tradingTime.entrySet().iterator();
            while (t.hasNext()) {
                Entry<String, List<TimeZone>> entry = t.next();
                int itemCount = 0;
                List<TimeZone> list1 = entry.getValue();

                if (list1 != null && !list1.isEmpty()) {
                    for (TimeZone r : list1) {
                        int i1 = diffMinutes(r.getOpenTime(), r.getCloseTime());
                        itemCount = itemCount + i1;
                    }
                }
                // Each day counts its session minutes plus one: sessions 0930-1130 and 1300-1500
                // give 120 + 120 + 1 = 241.
                count[i] = itemCount + 1;
                chartItem.totalTimes += count[i];
                i++;
                // The try keeps a failure in the call below, for example from a null historyItems,
                // from stopping the count.
                try {
                    L.i("ExchangeParser", "parserChart= " + itemCount + " "
                            + chartItem.tradingTime.size() + " " + chartItem.historyItems.size());
                } catch (Exception e) {
                    L.printStackTrace(e);
                }
            }
            if (i > 0) {
                for (int l = i; l < count.length; l++) {
                    count[l] = count[i - 1];
                    chartItem.totalTimes += count[i];
                }
            }


            // Normalisation runs only after every day has been counted, because normalizeCloseTime
            // shortens closeTime to a bare day, which diffMinutes would read as clock 0000.
            Iterator<Entry<String, List<TimeZone>>> t2 = chartItem.tradingTime.entrySet().iterator();
            while (t2.hasNext()) {
                Entry<String, List<TimeZone>> entry = t2.next();
                List<TimeZone> list = entry.getValue();
                if (list != null && !list.isEmpty()) {
                    for (TimeZone r : list) {
                        normalizeCloseTime(r);
                    }
                }
            }
        }
    }

    /**
     * Replaces tradingTime with a new map from each non-empty day in dayList to two TimeZone
     * entries, one per session, holding the market's open and close HHmm with empty open and close
     * times. A null or empty subtype becomes "" so the first lookup key is the plain market name
     * and never ends in null. With no usable MarketInfo entry the method returns before
     * tradingTime is touched, and duplicate days collapse into one key.
     */
    private static void buildTradingTime(String market, String subtype, ChartResponse chartItem, ArrayList<String> dayList) {
        if(TextUtils.isEmpty(subtype)) {
            subtype = "";
        }
        MarketInfoItem t = MarketInfo.get(market + subtype);
        if (t == null || t.timezone == null) {
            t = MarketInfo.get(market);
        }

        if (t == null || t.timezone == null) {
            return;
        }
        String timeZine[][] = t.timezone;
        try {
            chartItem.tradingTime = new HashMap<String, List<TimeZone>>();
            for (String day : dayList) {
                if (!TextUtils.isEmpty(day)) {
                    List<TimeZone> tmp = new ArrayList<TimeZone>();
                    TimeZone first = new TimeZone();
                    first.setOpenHhMm(timeZine[0][0]);
                    first.setCloseHhMm(timeZine[0][1]);
                    first.setOpenTime("");
                    first.setCloseTime("");
                    tmp.add(first);
                    TimeZone second = new TimeZone();
                    second.setOpenHhMm(timeZine[1][0]);
                    second.setCloseHhMm(timeZine[1][1]);
                    second.setOpenTime("");
                    second.setCloseTime("");
                    tmp.add(second);
                    chartItem.tradingTime.put(day, tmp);
                }
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }
    }

    /**
     * Picks the previous close as the quote's srcPreClosePrice, or with no quote the
     * reference_price of the last history item. It parses that to f, which stays 0 unless
     * FormatUtility.couldNum accepts it. ChartCalculationUtil.caculateMaxMin gets f and the
     * history; its slots 0, 1 and 3 become max close, min close and max volume, and slot 2 is not
     * read here. chartItem must be non-null, since its historyItems is read for the range call in
     * every case.
     */
    public static float updatePriceRange(QuoteItem quoteData, ChartResponse chartItem) {

        String pre = null;


        if (quoteData == null) {
            if (chartItem != null && chartItem.historyItems != null && !chartItem.historyItems.isEmpty()) {
                try {
                    OHLCItem it = chartItem.historyItems.get(chartItem.historyItems.size() - 1);
                    pre = it.reference_price;
                } catch (Exception e) {
                    L.printStackTrace(e);
                }
            }
        } else {
            pre = quoteData.srcPreClosePrice;
        }

        float f = 0;
        if (FormatUtility.couldNum(pre)) {
            f = FormatUtility.formatStringToFloat(pre);
        }

        float[] tmpRange = ChartCalculationUtil.caculateMaxMin(chartItem.historyItems, f);

        chartItem.maxClosePrice = tmpRange[0];
        chartItem.minClosePrice = tmpRange[1];
        chartItem.preCloceFloat = f;
        chartItem.maxVolume = tmpRange[3];

        return f;
    }

    /**
     * Pads a five-day chart in place. Day i2 of dayList owns list positions from i2 * s1e1s2e2, so
     * the padded list is one block of per-day slots after another in dayList order. pixPower and
     * preIOPV are prepared as in fillChartHistory.
     */
    public static void fillChartHistoryByDay(QuoteItem quoteData, final int paddingTimeType, ChartResponse chartItem) {
        int pixPower = FormatUtility.getSuffixRetainLen2(quoteData.market, quoteData.subtype);

        String preIOPV = null;
        if (quoteData.preIOPV != null) {
            Double d = FormatUtility.formatStringToDouble(quoteData.preIOPV);
            Double dd = d * Math.pow(10, pixPower);
            preIOPV = Math.round(dd) + "";
        }

        ArrayList<String> dayList = chartItem.dayList;

        String mainTime = chartItem.mainTime;

        // Unlike the one-day method, the previous-close check comes first, so a missing price
        // returns before totalTimes is set.
        float f = updatePriceRange(quoteData, chartItem);

        if (f == 0) {
            return;
        }

        MarketInfoItem t = MarketInfo.get(quoteData.market + quoteData.subtype);

        if (t == null || t.timezone == null) {
            t = MarketInfo.get(quoteData.market);
        }

        if (t == null || t.timezone == null) {
            return;
        }

        String timeZine[][] = t.timezone;

        String s = insertAt(timeZine[0][0], ":", 2);
        String e = insertAt(timeZine[0][1], ":", 2);

        String s1 = insertAt(timeZine[1][0], ":", 2);
        String e1 = insertAt(timeZine[1][1], ":", 2);

        final SimpleDateFormat dateFormatHhmm = new SimpleDateFormat("HH:mm");
        try {
            Date start1 = dateFormatHhmm.parse(s);
            Date end1 = dateFormatHhmm.parse(e);
            Date start2 = dateFormatHhmm.parse(s1);
            Date end2 = dateFormatHhmm.parse(e1);

            int s1e1 = (int) (end1.getTime() - start1.getTime()) / 1000 / 60 + 1;
            int s2e2 = (int) (end2.getTime() - start2.getTime()) / 1000 / 60;
            // Each day has s1e1 + s2e2 slots plus one for type 2, which is 121 + 120 + 1 = 242
            // with the example sessions, and totalTimes covers five such days, 1210.
            int s1e1s2e2 = s1e1 + s2e2 + (paddingTimeType == 2 ? 1 : 0);

            chartItem.totalTimes = s1e1s2e2 * 5;

            Date now = new Date();
            // now2 is chosen as in fillChartHistory: from mainTime, the quote's datetime or the
            // last history item, else the device clock.
            Date now2 = dateFormatHhmm.parse(dateFormatHhmm.format(now));
            try {
                if (mainTime != null && mainTime.length() > 12) {
                    String xx = FormatUtility.formatToChartTime(mainTime);
                    xx = insertAt(xx, ":", 2);
                    now2 = parseHhMm(xx);
                } else if (quoteData.datetime != null && quoteData.datetime.length() > 12) {
                    String xx = FormatUtility.formatToChartTime(quoteData.datetime);
                    xx = insertAt(xx, ":", 2);
                    now2 = parseHhMm(xx);
                } else {
                    if (chartItem.historyItems != null && chartItem.historyItems.size() > 0) {
                        String xx = FormatUtility.formatToChartTime(chartItem.historyItems.get(chartItem.historyItems.size() - 1).datetime);
                        xx = insertAt(xx, ":", 2);
                        now2 = parseHhMm(xx);
                    }

                }
            } catch (Exception e3) {
                L.printStackTrace(e3);
            }
            int curmin = 0;

            // dayCount counts the non-empty entries and curDay ends as the last of them; its
            // eight-space default keeps the substring below valid for an empty list.
            int dayCount = 0;

            String curDay = "        ";

            if (dayList != null) {
                for (int i = 0; i < dayList.size(); i++) {
                    if (!dayList.get(i).equals("")) {
                        dayCount++;
                        curDay = dayList.get(i);
                    }
                }
            }


            // Every listed day before the last is taken as complete, so three listed days with
            // type 2 start from 2 * 242 = 484 points.
            curmin = 0;
            if (dayCount <= 0) {
                curmin = 0;
            } else {
                curmin = (dayCount - 1) * s1e1s2e2;
            }

            // A quote whose datetime is not on curDay adds one more full day of slots on top of
            // the listed days.
            if (quoteData.datetime != null) {
                if (!quoteData.datetime.startsWith(curDay.substring(0, 8))) {
                    if (dayCount > 0) {
                        curmin = curmin + s1e1s2e2;
                    }
                }
            }

            // The current day's share is then added as in fillChartHistory: at 10:00 after a 09:30
            // open, 484 + 31 = 515. Before the first open nothing is added.
            if ((now2.getTime() - start1.getTime()) >= 0 && (now2.getTime() - end1.getTime()) < 0) {
                curmin = curmin + (int) ((now2.getTime() - start1.getTime()) / 1000 / 60) + 1;
            } else if ((now2.getTime() - end1.getTime()) >= 0 && (now2.getTime() - start2.getTime()) < 0) {
                // 午间休市
                curmin = curmin + s1e1;
            } else if ((now2.getTime() - start2.getTime()) >= 0 && (now2.getTime() - end2.getTime()) < 0) {
                curmin = curmin + (int) (s1e1 + (now2.getTime() - start2.getTime()) / 1000 / 60);
                if (paddingTimeType == 2) {
                    curmin = curmin + 1;
                }
            } else if ((now2.getTime() - end2.getTime()) >= 0) {
                // 收盘
                curmin = curmin + s1e1s2e2;
            }

            // With no history a single day is built from scratch, capped at one day's slots even
            // when curmin spans several. That day is written to dayList slot 0, which therefore
            // must exist.
            if (chartItem.historyItems == null || chartItem.historyItems.size() <= 0) {

                chartItem.historyItems = new CopyOnWriteArrayList<OHLCItem>();
                String day = new SimpleDateFormat("yyyyMMdd").format(now);
                if (mainTime == null) {
                    if (quoteData.datetime != null) {
                        String datetime = quoteData.datetime;
                        day = datetime.substring(0, 8);
                    }
                } else {
                    day = mainTime.substring(0, 8);
                }

                int bp1 = s1e1;
                if (curmin < s1e1) {
                    bp1 = curmin;
                }
                // top 上午 都是0成交量
                for (int idx = 0; idx < bp1; idx++) {
                    java.util.Date t3 = new Date();
                    t3.setTime(start1.getTime() + idx * 1000 * 60);
                    String tt = formatHhMm(t3);
                    String datetime = day + tt;
                    OHLCItem v = new OHLCItem();
                    v.closePrice = quoteData.srcPreClosePrice;
                    v.datetime = datetime;
                    v.tradeVolume = "0";
                    v.reference_price = quoteData.srcPreClosePrice;
                    v.iopv = null;
                    if (quoteData.IOPV != null) {
                        Double d = FormatUtility.formatStringToDouble(quoteData.IOPV);
                        Double dd = d * Math.pow(10, pixPower);
                        v.iopv = Math.round(dd) + "";
                    }
                    v.iopvPre = preIOPV;
                    chartItem.historyItems.add(v);
                }

                if (curmin < s1e1s2e2) {
                    bp1 = curmin;
                } else {
                    bp1 = s1e1s2e2;
                }

                // Type 1 shifts the second-session range by one and skips its open minute, as in
                // the one-day method.
                int idxStart = s1e1;
                if (paddingTimeType == 1) {
                    idxStart++;
                    bp1++;
                }

                // bottom 下午都是0成交量
                for (int idx = idxStart; idx < bp1; idx++) {
                    java.util.Date t3 = new Date();
                    t3.setTime(start2.getTime() + (idx - s1e1) * 1000 * 60);
                    String tt = formatHhMm(t3);
                    String datetime = day + tt;
                    OHLCItem v = new OHLCItem();
                    v.closePrice = quoteData.srcPreClosePrice;
                    v.datetime = datetime;
                    v.tradeVolume = "0";
                    v.reference_price = quoteData.srcPreClosePrice;
                    v.iopv = null;
                    if (quoteData.IOPV != null) {
                        Double d = FormatUtility.formatStringToDouble(quoteData.IOPV);
                        Double dd = d * Math.pow(10, pixPower);
                        v.iopv = Math.round(dd) + "";
                    }
                    v.iopvPre = preIOPV;
                    chartItem.historyItems.add(v);
                }
                dayList.set(0, day);
                return;
            }

            // Padding runs day by day until the first empty dayList entry, and only while the list
            // is shorter than curmin; otherwise the tail is trimmed to curmin.
            if (chartItem.historyItems.size() < curmin) {
                for (int i2 = 0; i2 < dayList.size(); i2++) {
                    if (dayList.get(i2).equals("")) {
                        break;
                    }
                    int baseOffset = i2 * s1e1s2e2; // 每段基准
                    String day = dayList.get(i2).substring(0, 8);
                    OHLCItem item1313 = null;
                    // On the first day the item at position 0 is checked, and a missing open point
                    // is priced from referencePrice for the day, else from f, with zero volume.
                    if (i2 == 0) {
                        OHLCItem firstItem = chartItem.historyItems.get(baseOffset);
                        String _tt = firstItem.datetime.substring(8, firstItem.datetime.length());
                        if (!_tt.equals(s.replace(":", ""))) {
                            // 需要补一个第一个时段起点
                            OHLCItem v3 = new OHLCItem();
                            v3.datetime = day + s.replace(":", "");

                            if (chartItem.referencePrice != null && !TextUtils.isEmpty(chartItem.referencePrice.get(v3.datetime.substring(0, 8)))) {
                                v3.reference_price = chartItem.referencePrice.get(v3.datetime.substring(0, 8));
                            } else {
                                v3.reference_price = f + "";
                            }

                            v3.closePrice = v3.reference_price;
                            v3.tradeVolume = "0";
                            if (chartItem.referenceIOPVPrice != null && !TextUtils.isEmpty(chartItem.referenceIOPVPrice.get(v3.datetime.substring(0, 8)))) {
                                v3.iopvPre = chartItem.referenceIOPVPrice.get(v3.datetime.substring(0, 8));
                            } else {
                                v3.iopvPre = preIOPV;
                            }

                            if (chartItem.historyItems.size() < curmin) {
                                chartItem.historyItems.add(baseOffset, v3);
                            }
                        }
                    } else { //非第一天
                        // On later days, if get at the day's base offset raises
                        // ArrayIndexOutOfBoundsException, item1313 stays null and an opening point
                        // is inserted there.
                        item1313 = null;
                        try {
                            item1313 = chartItem.historyItems.get(baseOffset);
                        } catch (ArrayIndexOutOfBoundsException e2) {
                        }
                        // 需要补一个该日时段起点
                        if (item1313 == null || !item1313.datetime.substring(8, item1313.datetime.length()).equals(s.replace(":", ""))) {
                            OHLCItem v3 = new OHLCItem();
                            v3.datetime = day + s.replace(":", "");
                            if (chartItem.referencePrice != null && !TextUtils.isEmpty(chartItem.referencePrice.get(v3.datetime.substring(0, 8)))) {
                                v3.reference_price = chartItem.referencePrice.get(v3.datetime.substring(0, 8));
                            } else {
                                v3.reference_price = f + "";
                            }

                            v3.closePrice = v3.reference_price;
                            v3.tradeVolume = "0";
                            if (chartItem.referenceIOPVPrice != null && !TextUtils.isEmpty(chartItem.referenceIOPVPrice.get(v3.datetime.substring(0, 8)))) {
                                v3.iopvPre = chartItem.referenceIOPVPrice.get(v3.datetime.substring(0, 8));
                            } else {
                                v3.iopvPre = preIOPV;
                            }

                            if (chartItem.historyItems.size() < curmin) {
                                chartItem.historyItems.add(baseOffset, v3);
                            }
                        }
                    }

                    //时段起点
                    int idx = baseOffset + 1; //上午从第二分钟开始
                    // idx is the cursor into the list and idx2 the expected slot; the cursor is
                    // clamped to the last index whenever the list is too short.
                    if (idx >= chartItem.historyItems.size()) {
                        idx--;
                    }

                    // 开始补值
                    //补上午
                    int s1e1PadCount = baseOffset + s1e1;
                    // Only the last listed day is capped by curmin, and curmin - baseOffset +
                    // baseOffset is just curmin. With curmin 515 on the third day, the first
                    // session is checked up to position 514.
                    if (i2 == dayCount - 1 && curmin - baseOffset < s1e1) {
                        // 只有当日再判断补值数
                        s1e1PadCount = curmin - baseOffset + baseOffset;
                    }
                    for (int idx2 = baseOffset + 1; idx2 < s1e1PadCount; idx2++) {

                        java.util.Date t3 = new Date();
                        // Slot idx2 stands for the open plus idx2 - baseOffset minutes on that
                        // day, so position 489 on the third day is 09:35.
                        t3.setTime(start1.getTime() + (idx2 - baseOffset) * 1000 * 60);
                        String tt = formatHhMm(t3);
                        String datetime = dayList.get(i2).substring(0, 8) + tt;
                        OHLCItem v = chartItem.historyItems.get(idx);
                        if (v == null) {
                            L.e("走势线数据异常");
                            break;
                        }
                        if (!v.datetime.equals(datetime)) {
                            //判断idx 是不是这一段的最后一个
                            if (idx2 <= idx || (idx != chartItem.historyItems.size() - 1)) {
                                v = chartItem.historyItems.get(idx - 1);
                            }
                            // 补上午
                            //比对允许的最大补值
                            OHLCItem v2 = new OHLCItem();
                            v2.averagePrice = v.averagePrice;
                            v2.closePrice = v.closePrice;
                            v2.datetime = datetime;
                            v2.tradeVolume = "0";
                            v2.reference_price = v.reference_price;
                            v2.iopv = v.iopv;
                            v2.iopvPre = v.iopvPre;
                            // Inserts stop once the list holds curmin points, so later slots of
                            // the last day stay empty.
                            if (chartItem.historyItems.size() < curmin) {
                                chartItem.historyItems.add(idx2, v2);
                            }
                        }

                        idx++;
                        if (idx >= chartItem.historyItems.size()) {
                            idx--;
                        }
                    }

                    //上午补点结束 in(baseOffset+s1e1)
                    // 判断是不是被去重了1个点,以baseOffset+s1e1为基底
                    int idxRepeat = baseOffset + s1e1; //午盘起点位置
                    // idxRepeat is the day's first second-session position and s1e1s2e2PadCount
                    // the end of the day's block, again capped by curmin only for the last listed
                    // day.
                    int s1e1s2e2PadCount = baseOffset + s1e1s2e2;
                    if (i2 == dayCount - 1 && curmin - baseOffset < s1e1s2e2) {
                        // 只有当日再判断补值数
                        s1e1s2e2PadCount = curmin - baseOffset + baseOffset;
                    }
                    // A point found at the cursor one minute after either close is merged into the
                    // day's last first-session item, with volumes summed, and then removed.
                    if (idxRepeat < s1e1s2e2PadCount) {
                        OHLCItem tmp2 = chartItem.historyItems.get(idx);
                        String ss3 = tmp2.datetime;

                        Date f1 = new Date();
                        f1.setTime(end1.getTime() + 1 * 1000 * 60);
                        Date t3 = new Date();
                        t3.setTime(end2.getTime() + 1 * 1000 * 60);

                        if (ss3.endsWith(formatHhMm(f1)) || ss3.endsWith(formatHhMm(t3))) {
                            // 将收盘后一分钟的点合并到上午最后一个点
                            chartItem.historyItems.get(idxRepeat - 1).averagePrice = tmp2.averagePrice;
                            chartItem.historyItems.get(idxRepeat - 1).closePrice = tmp2.closePrice;
                            chartItem.historyItems.get(idxRepeat - 1).tradeVolume = (FormatUtility.formatStringToInt(chartItem.historyItems.get(idxRepeat - 1).tradeVolume) +
                                    FormatUtility.formatStringToInt(tmp2.tradeVolume)) + "";
                            chartItem.historyItems.get(idxRepeat - 1).reference_price = tmp2.reference_price;
                            chartItem.historyItems.get(idxRepeat - 1).iopv = tmp2.iopv;
                            chartItem.historyItems.get(idxRepeat - 1).iopvPre = tmp2.iopvPre;
                            chartItem.historyItems.remove(tmp2);

                            if (idx >= chartItem.historyItems.size()) {
                                idx--;
                            }
                        }
                    }

                    //补下午
                    int idxStart = idxRepeat;
                    // With type 1 the second session starts one slot later, so slot baseOffset +
                    // 122 is 13:01 and goes to position baseOffset + 121, as in the one-day
                    // method.
                    int len1 = s1e1s2e2PadCount;
                    if (paddingTimeType == 1) {
                        idxStart++;
                        len1++;
                    }

                    for (int idx2 = idxStart; idx2 < len1; idx2++) {
                        java.util.Date t3 = new Date();
                        // Second-session times count from start2 by the slot's distance from the
                        // day's second-session start.
                        t3.setTime(start2.getTime() + (idx2 - baseOffset - s1e1) * 1000 * 60);
                        String tt = formatHhMm(t3);
                        String datetime = dayList.get(i2).substring(0, 8) + tt;
                        OHLCItem v = chartItem.historyItems.get(idx);
                        if (v == null) {
                            L.e("走势线数据异常");
                            break;
                        }
                        if (!v.datetime.equals(datetime)) {
                            // 补下午
                            if (idx2 <= idx || (idx != chartItem.historyItems.size() - 1)) {
                                v = chartItem.historyItems.get(idx - 1);
                            } else if (paddingTimeType == 1) {
                                // 与前一个点相隔超过一分钟时取前一个点
                                try {
                                    // For type 1, when the cursor is on the last item and that
                                    // item lies more than 60 seconds after the one before, the
                                    // earlier item is copied instead; a parse failure keeps the
                                    // last item.
                                    SimpleDateFormat dateFormatFull = new SimpleDateFormat("yyyyMMddHHmm");
                                    long prevSeconds = dateFormatFull.parse(chartItem.historyItems.get(idx - 1).datetime).getTime() / 1000;
                                    if (dateFormatFull.parse(v.datetime).getTime() / 1000 - prevSeconds > 60) {
                                        v = chartItem.historyItems.get(idx - 1);
                                    }
                                } catch (Exception e3) {
                                    L.printStackTrace(e3);
                                }
                            }

                            OHLCItem v2 = new OHLCItem();
                            v2.averagePrice = v.averagePrice;
                            v2.closePrice = v.closePrice;
                            v2.datetime = datetime;
                            v2.tradeVolume = "0";
                            v2.reference_price = v.reference_price;
                            v2.iopv = v.iopv;
                            v2.iopvPre = v.iopvPre;

                            // As in the one-day method, the second-session guard allows inserts
                            // while the size is at most curmin.
                            if (chartItem.historyItems.size() <= curmin) {
                                if (paddingTimeType == 2) {
                                    chartItem.historyItems.add(idx2, v2);
                                } else if (paddingTimeType == 1) {
                                    chartItem.historyItems.add(idx2 - 1, v2);
                                }
                            }
                        }

                        idx++;
                        if (idx >= chartItem.historyItems.size()) {
                            idx--;
                        }
                    }
                }
            } else {
                // Trims the tail to curmin when the list holds more, so a 520-item list with
                // curmin 515 loses its last five items.
                if (chartItem.historyItems.size() >= curmin && chartItem.historyItems.size() > curmin) {
                    // 截掉多余的点
                    while (chartItem.historyItems.size() > curmin) {
                        chartItem.historyItems.remove(chartItem.historyItems.size() - 1);
                    }
                }
            }
        } catch (ParseException e2) {
            L.printStackTrace(e2);
        }
    }
}
