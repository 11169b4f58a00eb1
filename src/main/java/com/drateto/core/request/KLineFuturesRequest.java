/*
 * Requests futures history bars for day, week, month or year periods, or for 1 to 120 minute
 * periods, and can append a bar built from the live quote. send maps the kind to an API path and
 * period, builds the request with FuturesHttpParameterUtil and sends it. OHLCParser parses the
 * reply, and when kind is empty or ends with '#' the live bar goes to appendBar. appendBar
 * compares it with the last history bar and either drops it, replaces that bar with a merge from
 * mergeBar, or adds it as a new bar; weekOfYear supports the weekly comparison.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.OHLCParser;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.OHLCResponse;
import com.drateto.core.util.FormatUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 期货历史数据接口
 * 日k，周k，月k，年k，1分钟/5分钟/15分钟/30分钟/60分钟/120分钟
 * <p>
 * 历史k线如果要添加实时线，则在末尾添加#
 */
class KLineFuturesRequest extends Request {

    /**
     * 获取周数
     *
     * @param dateData 日期
     * @return 周数
     * @throws ParseException ParseException
     */
    private int weekOfYear(long dateData) throws ParseException {
        // dateData must be an eight-digit yyyyMMdd number, like the datetime the live bar gets in
        // send. The week number comes from a Calendar built with the China locale, so week
        // boundaries follow that locale's settings.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Date date = format.parse(Long.toString(dateData));
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(date);
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * 合并k线
     *
     * @param target   目标合并数据
     * @param src      取开盘价、最高最低价、昨收及货量，成交额的值
     * @param isDayKLL 是否累加货量与成交额
     * @return 合并后的k线
     */
    private OHLCItem mergeBar(OHLCItem target, OHLCItem src, boolean isDayKLL) {
        // target is the live bar and src the last history bar. The merged bar keeps the history
        // open and reference price, takes the higher high and lower low of the two, and keeps the
        // live close. For example, a target high of "10.5" against a source high of "10.8" becomes
        // "10.8".
        target.openPrice = src.openPrice;
        if (FormatUtility.formatStringToFloat(src.highPrice) > FormatUtility.formatStringToFloat(target.highPrice)) {
            target.highPrice = src.highPrice;
        }
        if (FormatUtility.formatStringToFloat(src.lowPrice) < FormatUtility.formatStringToFloat(target.lowPrice)) {
            target.lowPrice = src.lowPrice;
        }

        target.reference_price = src.reference_price;

        // Only the week, month and year merges add volume and turnover; the day merge passes false
        // and keeps the live values.
        if (isDayKLL) {
            double volumeD = FormatUtility.formatStringToDouble(src.tradeVolume) + FormatUtility.formatStringToDouble(target.tradeVolume);
            // Summed in double and written without an exponent: 1000 + 500 becomes "1500.0",
            // 6000000 + 4000000 becomes "10000000".
            target.tradeVolume = FormatUtility.toPlainString(volumeD);

            // Turnover is summed as a long, so "2000" plus "3000" is written as "5000" with no
            // decimals.
            long transPriceL = FormatUtility.formatStringToLong(src.transaction_price) + FormatUtility.formatStringToLong(target.transaction_price);
            target.transaction_price = transPriceL + "";
        }

        return target;
    }

    /**
     * 附加k线
     *
     * @param list   目标queue
     * @param range  k线类型
     * @param item   实时行情
     * @param lstKLL 实时k线
     * @return k线queue
     */
    private CopyOnWriteArrayList<OHLCItem> appendBar(CopyOnWriteArrayList<OHLCItem> list, String range, QuoteItem item, OHLCItem lstKLL) {
        // The list is returned as given, dropping the live bar, when the quote or bar lacks an id
        // or datetime, or when open, high, low or close is the placeholder "一". A null list is
        // returned as null.
        if (item == null || item.id == null || item.id.length() == 0 || item.datetime == null ||
                list == null || lstKLL == null || lstKLL.datetime == null ||
                lstKLL.openPrice.equals("一") || lstKLL.lowPrice.equals("一") ||
                lstKLL.highPrice.equals("一") || lstKLL.closePrice.equals("一")
        ) {
            return list;
        }

        // 比较最后一笔k线数据到底是否合并
        if (list.size() > 0) {
            OHLCItem histKLL = list.get(list.size() - 1);
            // Both datetimes are read as yyyyMMdd numbers, so a plain numeric comparison orders
            // them by day.
            long realDateTime = FormatUtility.formatStringToLong(lstKLL.datetime);
            long histDateTime = FormatUtility.formatStringToLong(histKLL.datetime);

            // For day bars on the same day, the history bar stays unless its volume is "一" and the
            // live one is larger. In that case the live bar, merged with the history open and
            // extremes, replaces it. An earlier live day is dropped and a later one is appended.
            if (range.equals("dayk ")) {
                if (realDateTime == histDateTime) {
                    if (lstKLL.tradeVolume != null && histKLL.tradeVolume != null &&
                            !lstKLL.tradeVolume.equalsIgnoreCase("一") &&
                            histKLL.tradeVolume.equalsIgnoreCase("一") &&
                            FormatUtility.formatStringToFloat(lstKLL.tradeVolume) > FormatUtility.formatStringToFloat(histKLL.tradeVolume)) {
                        // 历史线货量为空而实时线有值时合并
                        list.set(list.size() - 1, mergeBar(lstKLL, histKLL, false));
                    }
                    return list;
                } else if (realDateTime <= histDateTime) {
                    return list;
                }
            } else if (range.equals("weekk")) {
                if (realDateTime > histDateTime) {
                    try {
                        // Dividing a yyyyMMdd number by 10000 keeps only the year. Within one year
                        // the week numbers decide: the same week merges, an earlier week is
                        // dropped, and a later week falls through to be appended, as does a later
                        // year.
                        long realDate = realDateTime / 10000;
                        long histDate = histDateTime / 10000;

                        if (realDate <= histDate) {
                            if (realDate == histDate) {
                                int rWeek = weekOfYear(realDateTime);
                                int hWeek = weekOfYear(histDateTime);

                                if (rWeek == hWeek) {
                                    // 周k，同一周实时线合并
                                    list.set(list.size() - 1, mergeBar(lstKLL, histKLL, true));
                                    return list;
                                } else if (rWeek < hWeek) {
                                    // 实时数据的周早于历史数据，不处理
                                    return list;
                                }
                            } else {
                                // 实时数据的年份早于历史数据，不处理
                                return list;
                            }
                        }
                    } catch (ParseException e) {
                        // A date that cannot be parsed leaves the list unchanged.
                        L.printStackTrace(e);
                        return list;
                    }
                } else {
                    return list;
                }
            } else if (range.equals("monthk")) {
                if (realDateTime > histDateTime) {
                    long realDate = realDateTime / 10000;
                    long histDate = histDateTime / 10000;

                    if (realDate <= histDate) {
                        if (realDate == histDate) {
                            // Dividing by 100 and taking the remainder by 100 keeps the month
                            // digits, so dates in the same year and month merge into one bar. A
                            // later month or year is appended.
                            long realmonth = realDateTime / 100 % 100;
                            long histmonth = histDateTime / 100 % 100;

                            if (realmonth == histmonth) {
                                list.set(list.size() - 1, mergeBar(lstKLL, histKLL, true));
                                return list;
                            } else if (realmonth < histmonth) {
                                return list;// 实时线的月份早于历史数据，退出
                            }
                        } else if (realDate < histDate) {
                            // 需要跳过这种，不处理
                            return list;
                        }
                    }
                } else {
                    return list;
                }
            } else if (range.equals("yeark")) {
                // Year bars merge when both dates share a year and append a later year. A live
                // date not after the history date is dropped.
                if (realDateTime > histDateTime) {
                    // 同一年则合并
                    long realDate = realDateTime / 10000;
                    long histDate = histDateTime / 10000;
                    if (realDate == histDate) {
                        list.set(list.size() - 1, mergeBar(lstKLL, histKLL, true));
                        return list;
                    } else if (realDate < histDate) {
                        // 实时数据的年份早于历史数据，不处理
                        return list;
                    }
                } else {
                    return list;
                }
            } else {
                // Any other range, including every minute range, leaves a non-empty list as it
                // was.
                return list;
            }
        }

        // Reached only for an empty list or a live bar that falls in a later period than the last
        // history bar.
        list.add(lstKLL);
        return list;
    }

    /**
     * 以默认区间取k线
     */
    public void send(QuoteItem quoteItem, String dayKind, IResponseCallback callback) {
        // An empty kind selects the default window and also asks for the live bar to be appended.
        send(quoteItem, "", dayKind, callback);
    }

    /**
     * 取k线
     *
     * @param item     QuoteItem
     * @param kind     起始参数，末尾带#表示附加实时线
     * @param dayKind  k线类型
     * @param callback 回调
     */
    public void send(final QuoteItem item, final String kind, String dayKind, final IResponseCallback callback) {
        try {
            // The log call has its own try, so a failure building the message does not stop the
            // method here.
            L.i("KLineFuturesRequest", "KLineFuturesRequest:send: = " + item.id + " " + dayKind + " " + kind);
        } catch (Exception e) {
            L.printStackTrace(e);
        }

        final OHLCParser parser = new OHLCParser();

        IRequestInfoCallback callback1 = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData data) {
                OHLCResponse res = parser.parseOHLC(data.data, item.market, item.subtype);
                // The live bar is added for an empty kind or a kind ending in '#'; any other kind
                // returns the parsed history alone.
                if (TextUtils.isEmpty(kind) || kind.endsWith("#")) {
                    // 历史k线添加了实时线标志
                    OHLCItem lstKBar = new OHLCItem();
                    try {
                        // The bar's datetime is the first eight characters of the quote datetime,
                        // the yyyyMMdd form that appendBar and weekOfYear expect. A null or
                        // shorter datetime throws and lands in the catch below.
                        lstKBar.datetime = item.datetime.substring(0, 8);
                        lstKBar.openPrice = item.openPrice;
                        lstKBar.highPrice = item.highPrice;
                        lstKBar.lowPrice = item.lowPrice;
                        lstKBar.closePrice = item.lastPrice;
                        lstKBar.reference_price = item.preClosePrice;
                        // Missing volumes, including "--" and "-", become "0", as does a missing
                        // amount, so the sums in mergeBar start from a number.
                        lstKBar.tradeVolume = (item.volume != null && !item.volume.equals("") && !item.volume.equals("--") && !item.volume.equals("-")) ? item.volume : "0";
                        lstKBar.transaction_price = (item.amount != null && !item.amount.equals("")) ? item.amount : "0";

                        // 开高低收四个之一是"一"，则改用最后一根历史k线
                        if ((lstKBar.openPrice.equals("一") || lstKBar.lowPrice.equals("一") ||
                                lstKBar.highPrice.equals("一") || lstKBar.closePrice.equals("一")) &&
                                res.historyItems != null && res.historyItems.size() > 0) {
                            // Falling back to the last history bar makes appendBar compare that
                            // bar with itself, which leaves the list unchanged for every range.
                            lstKBar = res.historyItems.get(res.historyItems.size() - 1);
                        }
                    } catch (Exception e) {
                        // If building the bar throws, the last history bar is used the same way,
                        // or null when there is none, which appendBar also ignores.
                        if (res.historyItems != null && res.historyItems.size() > 0) {
                            lstKBar = res.historyItems.get(res.historyItems.size() - 1);
                        } else {
                            lstKBar = null;
                        }
                    }
                    // 附加k线
                    res.historyItems = appendBar(res.historyItems, dayKind, item, lstKBar);
                }
                // The callback is invoked without a null check, so it must be non-null.
                callback.callback(res);
            }

            @Override
            public void exception(ErrorInfo error) {
                notifyError(callback, error);
            }
        };

        String fileName = "";
        String period = "";
        // The four long periods share the "/dayk" API and differ only in period, while minute
        // kinds use "/mink" with the minute count as period. The day key includes a trailing space
        // and must be passed exactly so.
        switch (dayKind) {
            case "dayk ":
                fileName = "/dayk";
                period = "day";
                break;
            case "weekk":
                fileName = "/dayk";
                period = "week";
                break;
            case "monthk":
                fileName = "/dayk";
                period = "month";
                break;
            case "yeark":
                fileName = "/dayk";
                period = "year";
                break;
            case "m1":
                fileName = "/mink";
                period = "1";
                break;
            case "m5":
                fileName = "/mink";
                period = "5";
                break;
            case "m15":
                fileName = "/mink";
                period = "15";
                break;
            case "m30":
                fileName = "/mink";
                period = "30";
                break;
            case "m60":
                fileName = "/mink";
                period = "60";
                break;
            case "m120":
                fileName = "/mink";
                period = "120";
                break;
        }

        // An unrecognised kind leaves fileName empty and is reported as error -4 before any
        // request is built.
        if (TextUtils.isEmpty(fileName)) {
            notifyError(callback, -4, "参数有误");
            return;
        }

        StringBuilder stringBuilder = new StringBuilder();
        // The select list is the parser's own column names joined by commas, so the reply carries
        // the columns the parser reads. The substring below removes the trailing comma.
        for (String column : parser.getColumnNames()) {
            stringBuilder.append(column).append(",");
        }
        String col = stringBuilder.toString();
        String select = col.substring(0, col.length() - 1);

        FuturesHttpParameterUtil builder = new FuturesHttpParameterUtil();
        builder.setApi(fileName)
                .setCode(item.id)
                .setPeriod(period)
                .setSelect(select);

        String end;
        // The window depends on kind. Empty gives begin "-301" and end "-1". "120#" gives begin
        // "120" and end "300". Any other value, such as "50", gives begin "300" and end "50".
        if (TextUtils.isEmpty(kind)) {
            end = "-1";
            builder.setBegin("-" + "301");
        } else if (kind.endsWith("#")) {
            end = "300";
            builder.setBegin(kind.substring(0, kind.length() - 1));
        } else {
            end = kind;
            builder.setBegin("300");
        }

        builder.setEnd(end);

        get(builder.getMarket(), builder.getApi(), builder.getCommand(), callback1, builder.getVersion());
    }
}
