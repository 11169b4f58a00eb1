/*
 * Converts trade data into display text and back: dates in yyyyMMdd and related patterns, amounts
 * scaled to 万 or 亿, percents, fixed-scale decimals, and exchange, currency, ID-type, order-type
 * and business codes to names. Several helpers read "key=value|key=value" or comma lists from
 * ConfigManager2 preferences on every call, and others read the current Session to pick an account
 * type, function id or product code. UI helpers build spinner adapters, an alert dialog with a
 * WebView, a custom toast, a list height and a two-decimal input watcher. The last section is a
 * set of one-line aliases, each handing its arguments unchanged to one helper above. Shared state
 * is limited to the static percentFormat instance and the configuration singleton.
 */
package com.wellebex.winner.trade.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.armo.quote.codes.CodeTypeMasks;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.TradeSysConfig;
import com.wellebex.common.constants.TradeConstants;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Session;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.winner.trade.R;
import com.wellebex.common.model.ProductType;
import com.wellebex.common.model.Stock;
import com.wellebex.winner.trade.biz.adequacy.EligibilityResult;
import com.wellebex.winner.trade.biz.newstock.model.NewStockAccount;
import com.wellebex.winner.trade.model.OpenAccountInfo;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountUtils {

    /**
     * Divides in double, then formats with a pattern built as "%." + scale + "f"; for example num
     * 1, scale 2, total 3 gives "0.33". A zero total yields a non-finite double, which
     * String.format prints as Infinity or NaN, and the decimal separator follows the default
     * locale.
     */
    public static String formatRatio(double num, int scale, long total) {
        double ret = num / total;
        StringBuilder format = new StringBuilder("%.");
        format.append(scale).append('f');
        return String.format(format.toString(), ret);
    }

    /**
     * 根据给出的Calendar时间转换成‘yyyyMMdd’格式的字符串
     *
     * @param c 日历
     * @return 日期的字符串
     */
    public static String formatDate(Calendar c) {
        // Calendar.MONTH is zero-based, so the month is shifted by one. The year is written
        // unpadded and month and day get a leading zero below 10: MONTH 8 with DATE 5 appends "09"
        // then "05" after the year.
        int y = c.get(Calendar.YEAR);
        int m = c.get(Calendar.MONTH);
        int d = c.get(Calendar.DATE);
        String month_str = m + 1 < 10 ? y + "0" + (m + 1) : y + "" + (m + 1);
        String date_str = d < 10 ? month_str + "0" + d : month_str + "" + d;
        return date_str;
    }

    /**
     * 返回明天的时间 格式 20111101
     */
    public static String tomorrowDateString() {
        // Moves a fixed 86,400,000 ms forward from the current instant rather than adding a
        // calendar day, then formats exactly as formatDate(Calendar) does.
        GregorianCalendar tomorrowCalendar = new GregorianCalendar();
        long nowTimeSec = tomorrowCalendar.getTimeInMillis();
        //add tomorrow date
        nowTimeSec = nowTimeSec + (60 * 60 * 24 * 1000);
        tomorrowCalendar.setTimeInMillis(nowTimeSec);

        int y = tomorrowCalendar.get(Calendar.YEAR);
        int m = tomorrowCalendar.get(Calendar.MONTH);
        int d = tomorrowCalendar.get(Calendar.DATE);
        String month_str = m + 1 < 10 ? y + "0" + (m + 1) : y + "" + (m + 1);
        String date_str = d < 10 ? month_str + "0" + d : month_str + "" + d;
        return date_str;
    }

    /**
     * 给出一个calendar日期，加一年后给出yyyyMMdd的字符串
     *
     * @param cal 日历
     * @return 日期的字符串
     */
    public static String nextYearDateString(Calendar cal) {
        // The add mutates the caller's Calendar, so after this call the caller's object is one
        // year later. Calendar.add pins a day that does not exist in the target year to that
        // month's last day. MONTH 2 is March, so a result landing on the 29th of March is returned
        // as that year's "0301" instead of "0329".
        cal.add(Calendar.YEAR, 1);
        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH);
        int d = cal.get(Calendar.DATE);
        if (m == 2 && d == 29) {
            // 月份为3月且日期为29日时返回次年的0301
            return y + "0301";
        } else {
            String month_str = m + 1 < 10 ? y + "0" + (m + 1) : y + "" + (m + 1);
            String date_str = d < 10 ? month_str + "0" + d : month_str + "" + d;
            return date_str;
        }
    }


    /**
     * 根据给出的Calendar时间转换成‘HHmmss’格式的字符串
     *
     * @param c 日历
     * @return 日期的字符串
     */
    public static String formatTime(Calendar c) {
        // Uses the 24-hour field, so 9:05:30 in the evening and morning differ: morning gives
        // "090530", evening "210530". The variables named for month and date actually hold the
        // hour and hour+minute parts.
        int h = c.get(Calendar.HOUR_OF_DAY);
        int m = c.get(Calendar.MINUTE);
        int s = c.get(Calendar.SECOND);
        String month_str = h < 10 ? "0" + h : "" + h;
        String date_str = m < 10 ? month_str + "0" + m : month_str + "" + m;
        date_str = s < 10 ? date_str + "0" + s : date_str + "" + s;
        return date_str;
    }

    /**
     * The end field is today, or yesterday when the preference is exactly "0"; a missing
     * preference counts as today. The start field is seven days before the end. Calendar is
     * lenient by default, so setting a day of 0 or below rolls into the previous month. The get
     * inside formatDate and the get on the next line normalise the first set before the seven days
     * are subtracted, so the second step always starts from a real date.
     */
    public static void setDefaultQueryDates(EditText startText, EditText endText) {
        /*
         * 系统参数文件中：
         *      trade_history_query_time_type == 0，历史委托,交易查询默认时间为前一天
         */
        String query_time_type = ConfigManager2.getInstance().getPreferences().getString("trade_history_query_time_type");
        Calendar cal = Calendar.getInstance();
        if (query_time_type != null && query_time_type.equals("0")) {
            cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 1);
        }
        String end_time = formatDate(cal);
        endText.setText(end_time);
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 7);
        String start_time = formatDate(cal);
        startText.setText(start_time);
    }

    /**
     * Empty string for null and for any unknown code. Each test is String.equals on the literal,
     * which matches only a String argument with the same content, so a StringBuilder or other
     * CharSequence never matches even with equal characters.
     */
    public static CharSequence getMarketName(CharSequence marketNo) {
        CharSequence marketName = "";
        if ("1".equals(marketNo))
            marketName = "沪A";
        else if ("2".equals(marketNo))
            marketName = "深A";
        else if ("D".equals(marketNo))
            marketName = "沪B";
        else if ("H".equals(marketNo))
            marketName = "深B";
        else if ("9".equals(marketNo))
            marketName = "股转A";
        else if ("A".equals(marketNo))
            marketName = "股转B";
        else if ("8".equals(marketNo))
            marketName = "创业板";
        else if ("G".equals(marketNo))
            marketName = "港股通";
        else if ("S".equals(marketNo))
            marketName = "深股通";
        else if ("WJS".equals(marketNo))
            marketName = "交易所";
        else if ("O1".equals(marketNo))
          marketName = "大汉交易所";
        return marketName;
    }

    //委托代码前面去“-”
    public static String stripLeadingCode(String code) {
        // The argument must be non-null, since trim is called first; blank input returns null.
        // Only when a "-" sits after the first character and something follows it is the text
        // after that first "-" returned: "A-123" gives "123", while "-123" and "A-" come back
        // unchanged.
        if (TextUtils.isEmpty(code.trim())) {
            return null;
        }
        return code.indexOf("-") > 0 && code.length() > code.indexOf("-") + 1 ? code.substring(code
                .indexOf("-") + 1) : code;
    }

    //市价委托代码转换为服务器协议中的代码
    public static String mapMarketCode(CharSequence shibiejia) {
        // Each of seven TradeConstants labels maps to one protocol code; any other label returns
        // null. The argument's own equals is used, so a null argument throws and a non-String
        // CharSequence depends on its own equals.
        String mapped = null;

        if (shibiejia.equals(TradeConstants.counterpartyBestPrice)) {
            mapped = "Q";
        } else if (shibiejia.equals(TradeConstants.fiveLevelImmediateRemainLimit)) {
            mapped = "R";
        } else if (shibiejia.equals(TradeConstants.ownBestPrice)) {
            mapped = "S";
        } else if (shibiejia.equals(TradeConstants.instantFillRemainCancel)) {
            mapped = "T";
        } else if (shibiejia.equals(TradeConstants.fiveLevelImmediateRemainCancel)) {
            mapped = "U";
        } else if (shibiejia.equals(TradeConstants.fillOrKill)) {
            mapped = "V";
        } else if (shibiejia.equals(TradeConstants.limitOrder)) {
            mapped = "0";
        }
        return mapped;
    }

    /**
     * 根据指定的市场创建股票市价单上市场的adapter
     *
     * @param marketNo 市场代码
     * @return Adapter
     */
    public static ArrayAdapter<CharSequence> createMarketAdapter(NewStockAccount item, String marketNo,
                                                                 Context context, boolean marketPriceEntrust) {
        // Builds the list of order-price choices: a limit entry first when marketPriceEntrust is
        // set, two choices for markets "1" and "D", five for "2" and "H", none for other markets.
        // When item is non-null its getPrimary() result is compared with equals, so it must be
        // non-null; "e" or "g" appends two more choices.
        List<CharSequence> list = new ArrayList<CharSequence>();

        if (marketPriceEntrust) {
            list.add(TradeConstants.limitOrder);
        }

        // 1:上海A股,D:上海B股
        if ("1".equals(marketNo) || "D".equals(marketNo)) {
            list.add(TradeConstants.fiveLevelImmediateRemainLimit);
            list.add(TradeConstants.fiveLevelImmediateRemainCancel);
        }
        //2:深圳A股,H:深圳B股
        else if ("2".equals(marketNo) || "H".equals(marketNo)) {
            list.add(TradeConstants.counterpartyBestPrice);
            list.add(TradeConstants.ownBestPrice);
            list.add(TradeConstants.instantFillRemainCancel);
            list.add(TradeConstants.fiveLevelImmediateRemainCancel);
            list.add(TradeConstants.fillOrKill);
        }
        if (item != null && (item.getPrimary().equals("e") || item.getPrimary().equals("g"))) {
            list.add(TradeConstants.counterpartyBestPrice);
            list.add(TradeConstants.ownBestPrice);
        }
        ArrayAdapter<CharSequence> mktbuyAdapter = new ArrayAdapter<CharSequence>(context, R.layout.trade_mktbuy_item, list);
        // The drop-down layout is set only when there is a real choice; with zero or one entry the
        // adapter keeps its item layout for the drop-down as well.
        if (list.size() > 1) {
            mktbuyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }
        return mktbuyAdapter;
    }

    // 数值转换为万元为单位
    public static String formatAmountAuto(String amount) {
        // Double.parseDouble throws NumberFormatException for non-numeric text and
        // NullPointerException for null. Values above 100,000,000 are divided by 1e8 and suffixed
        // 亿, values above 10,000 are divided by 1e4 and suffixed 万, and exactly 10,000 or less
        // stays unscaled; 123456789 becomes 1.23456789 passed to CommonUtils.formatNumber with 3,
        // then "亿".
        return formatAmountAutoValue(Double.parseDouble(amount));
    }

    private static String formatAmountAutoValue(double amount) {
        return amount > 10000
                ? (amount > 100000000 ? CommonUtils.formatNumber(3, String.valueOf(amount / 100000000)) + "亿" : CommonUtils.formatNumber(3,
                String.valueOf(amount / 10000)) + "万")
                : CommonUtils.formatNumber(3, String.valueOf(amount));
    }

    /**
     * 格式化为百分数，带两位小数
     */
    private static DecimalFormat percentFormat = new DecimalFormat("0.00%");

    public static String formatPercent(double percent) {
        return percentFormat.format(percent);
    }

    // 数值转换为万元为单位
    public static String formatAmountWithDigits(String amount, int digits) {
        return formatAmountWithDigitsValue(Double.parseDouble(amount), digits);
    }

    private static String formatAmountWithDigitsValue(double amount, int digits) {
        return amount > 10000
                ? (amount > 100000000 ? CommonUtils.formatNumber(digits, String.valueOf(amount / 100000000)) + "亿" : CommonUtils
                .formatNumber(digits, String.valueOf(amount / 10000)) + "万")
                : CommonUtils.formatNumber(digits, String.valueOf(amount));
    }

    /**
     * 根据指定的币种代码获取货币名称
     *
     * @param marketNo 币种代码
     * @return 货币名称，如：人民币,美元，港币
     */
    public static String currencyName(String marketNo) {
        // Null, empty and whitespace-only input give "". Codes are compared untrimmed, so " 0" is
        // not recognised and also gives "".
        if (marketNo == null || marketNo.trim().length() <= 0) {
            return "" ;
        }
        if ("0".equals(marketNo))
            marketNo = "人民币";
        else if ("1".equals(marketNo))
            marketNo = "美元";
        else if ("2".equals(marketNo))
            marketNo = "港币";
        else
            marketNo = "";
        return marketNo;
    }

    /**
     * 根据指定的币种名称获取货币代码
     *
     * @param currency 币种名称，如：人民币,美元，港币
     * @return 货币代码，如：0,1,2
     */
    public static int currencyCode(String currency) {
        // Inverse of currencyName: exact name match to 0, 1 or 2, and -1 for null, blank or any
        // other text.
        if (currency == null || currency.trim().length() <= 0) {
            return -1;
        }
        if (currency.equals("人民币"))
            return 0;
        else if (currency.equals("美元"))
            return 1;
        else if (currency.equals("港币"))
            return 2;
        return -1;
    }

    /**
     * 判断指定字符串中是否包含字母
     */
    public static boolean containsLetter(String value) {
        // Character.isLetter accepts every Unicode letter, so CJK text such as "人民币" counts as
        // containing a letter, not only A-Z. Empty text gives false and null throws.
        boolean hasLetter = false;
        for (int i = 0; i < value.length(); i++) {
            if (Character.isLetter(value.charAt(i))) {
                hasLetter = true;
                break;
            }
        }
        return hasLetter;
    }

    /**
     * 获取当前上一次登陆的账户的产品类型。
     *
     * @return 产品类型代码。
     */
    public static int getProductTypeCode() {

        //当前登陆的帐户。
        Session session = ConfigManager2.getInstance()
                .getSessionManager().getCurrentSession();

        //产品类型
        int productTypeCode = 0;
        // A current session must exist, since its methods are called directly. Credit is tested
        // first, so a session that is both credit and margin yields 111; a session that is none of
        // the three yields 0.
        if (session.isCredit()) {
            productTypeCode = 111;
        } else if (session.isMargin()) {
            productTypeCode = 112;
        } else if (session.isSpecialAccount()) {
            productTypeCode = 103;
        }
        return productTypeCode;
    }


    public static int daysBetween(java.util.Date v1, java.util.Date v2) {
        // Both dates are cut to local midnight so the time of day does not affect the count, then
        // the millisecond gap is divided by one day with integer division. The result is positive
        // when v2 is later and negative when it is earlier.
        Calendar cal = Calendar.getInstance();
        cal.setTime(v1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(v2);
        cal2.set(Calendar.HOUR_OF_DAY, 0);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.SECOND, 0);
        cal2.set(Calendar.MILLISECOND, 0);

        long a = cal2.getTime().getTime();
        long b = cal.getTime().getTime();
        return (int) ((a - b) / (24 * 60 * 60 * 1000));
    }

    public static boolean isCombinationCode(int code) {
        // Needs the same market value that isStockCodeType tests, plus a non-zero low byte from
        // CodeTypeMasks.maskLowByte.
        return (4096 == CodeTypeMasks.maskMarket(code)) && (CodeTypeMasks.maskLowByte(code) != 0);
    }

    public static String formatCodePrice(CodeInfo code, float price) {
        // Price text comes entirely from StockFormatter for the given code; the Stock-taking
        // aliases further down pass their Stock here as a CodeInfo.
        return StockFormatter.formatByCode(code, price);
    }

    /**
     * 根据参数文件“en_invest_kind”的映射,转换股东账户风险偏好字符串
     *
     * @param code 以逗号分隔,如：1,2,3
     * @return 映射后以逗号分隔“，”的字符串
     */
    public static String formatInvestKinds(String code) {
        // The preference is split on "|" and each entry on "="; an entry with nothing after "=" is
        // skipped because split drops the trailing empty part, and a repeated key keeps the later
        // value. Input with commas is split on commas; without commas each character is one key,
        // so "12" is read as "1" and "2". Keys are not trimmed after splitting, so "1, 2" looks up
        // " 2", which does not match.
        String formatCode = "";
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(code.trim())) {
            code = code.trim();
            String[] mapkindArray = ConfigManager2.getInstance().getPreferences().getString("en_invest_kind")
                    .split("\\|");
            Map<String, String> investMap = new HashMap<String, String>();
            for (String kind : mapkindArray) {
                String[] kindValue = kind.split("=");
                if (kindValue.length > 1) {
                    investMap.put(kindValue[0], kindValue[1]);
                }
            }

            // 去掉逗号，拼接返回
            String[] codeArray = null;
            if (code.contains(",")) {
                codeArray = code.split(",");
            } else {
                int length = code.length();
                codeArray = new String[length];
                for (int j = 0; j < length; j++) {
                    codeArray[j] = code.substring(j, j + 1);
                }
            }

            // A comma follows each mapped value unless it came from the last position of the
            // input, and unmapped keys are dropped; with map 1=稳健|2=平衡, input "12" gives "稳健,平衡".
            for (int i = 0; i < codeArray.length; i++) {
                String k = codeArray[i];
                if (investMap.containsKey(k)) {
                    formatCode += investMap.get(k);
                    if (i != codeArray.length - 1) {
                        formatCode += ",";
                    }
                }
            }
        }
        return formatCode;
    }

    /**
     * 根据参数文件“en_invest_term”的映射,转换股东账户投资期限字符串
     *
     * @param term 以逗号分隔,如：1,2,3
     * @return 最后一个能映射的值
     */
    public static String formatInvestTerm(String term) {
        // Builds the same dictionary as formatInvestKinds from "en_invest_term", but keeps only
        // the last input key that maps: for "1,3" with both mapped the result is the name for 3.
        // The whole text is trimmed, the comma-separated pieces are not.
        String formatTerm = "";
        if (!TextUtils.isEmpty(term)) {
            String[] mapkinds = ConfigManager2.getInstance().getPreferences().getString("en_invest_term")
                    .split("\\|");
            Map<String, String> investMap = new HashMap<String, String>();
            for (String kind : mapkinds) {
                String[] kindValue = kind.split("=");
                if (kindValue.length > 1) {
                    investMap.put(kindValue[0], kindValue[1]);
                }
            }

            String[] termArray = term.trim().split(",");
            for (int i = 0; i < termArray.length; i++) {
                String k = termArray[i];
                if (investMap.containsKey(k)) {
                    formatTerm = investMap.get(k);
                }
            }
        }
        return formatTerm;
    }

    /**
     * 判断指定的字符串是否为null或空串
     *
     * @param str
     * @return true - 字符串为null或空串, false - 字符串非null或非空串。
     */
    public static boolean isBlank(String str) {
        // trim removes spaces and control characters, so a string of only whitespace counts as
        // blank.
        return str == null || str.trim().equals("");
    }

    public static boolean isBlankSequence(CharSequence value) {
        // Accepts any CharSequence by converting it to a String before the same blank test; null
        // is blank.
        return value == null ? true : isBlank(value.toString().trim());
    }

    /**
     * 判断参数“margin_money_pay_back_way”（以逗号分隔）中指定位置的值是否为“1”
     *
     * @param index 配置项的位置
     */
    public static boolean isMarginPayBack(int index) {
        // The preference is a comma list of flags and only an exact "1" at the index counts.
        // Missing preference gives false. split drops trailing empty parts, so "1,0," has two
        // items, and an index at or beyond the item count throws ArrayIndexOutOfBoundsException.
        String margin_money_pay_back_way = ConfigManager2.getInstance().getPreferences().getString("margin_money_pay_back_way");
        if (margin_money_pay_back_way == null) {
            return false;
        }
        String[] pdts = margin_money_pay_back_way.split(",");
        return pdts[index] != null && "1".equals(pdts[index]);
    }

    /**
     * 获取证件类型名称
     */
    public static String idTypeName(String id_type) {
        // Matches on the last character only, via endsWith, so "0" and "10" both give 身份证. Empty
        // input falls through to "--", null throws.
        if (id_type.endsWith("0"))
            id_type = "身份证";
        else if (id_type.endsWith("1"))
            id_type = "外国护照";
        else if (id_type.endsWith("2"))
            id_type = "营业执照";
        else if (id_type.endsWith("3"))
            id_type = "军官证";
        else if (id_type.endsWith("C"))
            id_type = "社会保障号";
        else if (id_type.endsWith("D"))
            id_type = "解放军文职干部证";
        else if (id_type.endsWith("E"))
            id_type = "警官证";
        else if (id_type.endsWith("F"))
            id_type = "解放军士兵证";
        else if (id_type.endsWith("G"))
            id_type = "户口簿";
        else if (id_type.endsWith("H"))
            id_type = "港澳回乡通行证";
        else if (id_type.endsWith("I"))
            id_type = "台湾通行证及其他有效旅行证";
        else if (id_type.endsWith("J"))
            id_type = "本国护照";
        else if (id_type.endsWith("K"))
            id_type = "武警文职干部证";
        else if (id_type.endsWith("L"))
            id_type = "武警士兵证";
        else if (id_type.endsWith("M"))
            id_type = "社会团体";
        else if (id_type.endsWith("N"))
            id_type = "临时身份证";
        else if (id_type.endsWith("P"))
            id_type = "全国组织机构代码";
        else if (id_type.endsWith("Q"))
            id_type = "海外客户编号";
        else if (id_type.endsWith("R"))
            id_type = "境外身份证";
        else if (id_type.endsWith("S"))
            id_type = "港澳台居民身份证";
        else if (id_type.endsWith("X"))
            id_type = "其他有效证件";
        else
            id_type = "--";
        return id_type;
    }


    /**
     * 获取日期差额
     *
     * @return 日期差额
     */
    public static int daysSinceLastScan() {
        // The local-storage key is read exactly as spelled, so the writer must use the same key.
        // The stored text is parsed as yyyy-MM-dd, giving local midnight of that day; the gap to
        // now is divided by one day with integer division and made absolute, so a date in the
        // future also counts as positive. Being scanned the previous day and checking 34 hours
        // later gives 1. A missing value or an unparsable one gives -1, the latter after logging.
        String lastScanString = ConfigManager2.getInstance().getLocalStorage().getValue("last_sacnner_time");
        if (!TextUtils.isEmpty(lastScanString)) {
            long diff;
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date lastScanDate = sdf.parse(lastScanString);
                Date nowDate = new Date();
                long timeDiff = nowDate.getTime() - lastScanDate.getTime();
                diff = Math.abs((timeDiff / (1000 * 60 * 60 * 24)));
            } catch (ParseException e) {
                LogUtils2.error("HSEXCEPTION", e.getMessage());
                return -1;
            }
            //判断相差的天数
            return (int) diff;
        }
        return -1;
    }

    /**
     * 根据传入的不同的string返回最终的操作类型字符串
     *
     * @param order_type 操作类型
     * @return 返回最终的操作类型字符串标识
     */
    public static String normalizeOrderType(String order_type) {
        // Both the short code and its Chinese label normalise to the short code; anything else
        // gives "" and null throws.
        String type_str;
        if (order_type.equals("OB") || order_type.equals("买定价申报")) {
            type_str = "OB";
        } else if (order_type.equals("OS") || order_type.equals("卖定价申报")) {
            type_str = "OS";
        } else if (order_type.equals("HS") || order_type.equals("卖意向申报")) {
            type_str = "HS";
        } else if (order_type.equals("HB") || order_type.equals("买意向申报")) {
            type_str = "HB";
        } else {
            type_str = "";
        }
        return type_str;
    }

    /**
     * Returns null for a null or empty list, so callers must check before setting it on a spinner.
     * The adapter is built on a fresh array, which ArrayAdapter wraps in a fixed-size list, so
     * later changes to the caller's list are not seen and add or remove on the adapter throw
     * UnsupportedOperationException.
     */
    public static SpinnerAdapter createSpinnerAdapter(Context context, ArrayList<CharSequence> list) {
        SpinnerAdapter mktbuyAdapter = null;
        if (list != null && list.size() > 0) {
            mktbuyAdapter = new ArrayAdapter<CharSequence>(context, R.layout.spinner_item_mktbuy, list.toArray(new CharSequence[list.size()]));
            ((ArrayAdapter<CharSequence>) mktbuyAdapter).setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }
        return mktbuyAdapter;
    }

    /**
     * 将俩个字符串用"-"连接起来
     */
    public static String joinWithDash(String leftVal, String rightVal) {
        // String concatenation turns a null side into the text "null".
        return leftVal + "-" + rightVal;
    }

    /**
     * 将字符串以"-"的标识截断
     */
    public static String stripDashSuffix(String value) {
        // Keeps the text before the first "-"; "-x" gives "", text without a dash and null come
        // back unchanged.
        if (value == null) {
            return value;
        }
        return value.contains("-") ? value.substring(0, value.indexOf("-")) : value;
    }

    //产品类型名称
    public static String productTypeName(String productType) {
        // Codes 3 to 6 become fund kind names; every other code is returned unchanged, and null
        // throws.
        if (productType.equals("3"))
            productType = "股票型";
        else if (productType.equals("4"))
            productType = "混合型";
        else if (productType.equals("5"))
            productType = "货币型";
        else if (productType.equals("6"))
            productType = "债券型";
        return productType;
    }

    //格式化日期为 2010-09-16 形式
    public static String formatCompactDate(String productType_str) {
        // Parses yyyyMMdd and rewrites it as yyyy-MM-dd. Any failure, including null input, is
        // swallowed and the original text returned. The default lenient parser rolls out-of-range
        // fields into the next month or year instead of failing.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdfStd = new SimpleDateFormat("yyyy-MM-dd");
        Date d;
        try {
            d = sdf.parse(productType_str);
            if (d != null) {
                productType_str = sdfStd.format(d);
            }
        } catch (Exception e) {
        }
        return productType_str;
    }

    /**
     * Today's local date in the same unpadded-year yyyyMMdd form as formatDate(Calendar).
     */
    public static String todayDateString() {
        Calendar c = Calendar.getInstance();
        return formatDate(c);
    }

    /** A yyyyMMdd date in destFormat; a value that does not parse ("0", "") comes back unchanged. */
    public static String formatDate(String yyyyMMdd, String destFormat) {
        return reformatDate(yyyyMMdd, "yyyyMMdd", destFormat);
    }

    //日期格式化，从orgFormat格式转为destFormat格式
    public static String reformatDate(String orgValue,String orgFormat,String destFormat) {
        // Both formats are built on each call; a pattern that SimpleDateFormat rejects throws
        // IllegalArgumentException before the try, while a value that does not parse is logged and
        // returned unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat(orgFormat);
        SimpleDateFormat sdf2 = new SimpleDateFormat(destFormat);
        try {
            orgValue = sdf2.format(sdf.parse(orgValue));
        } catch (Exception e) {
            LogUtils2.error("HSEXCEPTION",e.getMessage());
        }
        return orgValue;
    }

    /**
     * 业务代码转换：83转为1，90转为2，其余不变
     *
     * @param business_code 业务代码
     */
    public static String normalizeBusinessCode(String business_code) {
        // Exact "83" becomes "1" and exact "90" becomes "2"; both tests read the original
        // parameter, so one replacement cannot feed the other. Other codes pass through, null
        // throws.
        String businessCode = business_code;
        if (business_code.equals("83")) {
            businessCode = "1";
        }
        if (business_code.equals("90")) {
            businessCode = "2";
        }
        return businessCode;
    }

    /**
     * monthOfYear is taken as zero-based, as Calendar and date pickers report it, and shifted by
     * one; (Y, 0, 5) gives "Y-01-05". Only month and day are padded.
     */
    public static String formatDate(int year, int montOfYear, int dayOfMonth) {
        StringBuffer date = new StringBuffer();
        date.append(year).append("-");
        montOfYear++;
        if (montOfYear < 10) date.append("0");
        date.append(montOfYear).append("-");
        if (dayOfMonth < 10) date.append("0");
        date.append(dayOfMonth);
        return date.toString();
    }

    //格式化日期为2010-09 形式
    public static String formatMonth(String productType_str) {
        // Same parse-and-rewrite as formatCompactDate but with yyyyMM to yyyy-MM; failures return
        // the input unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
        SimpleDateFormat sdfStd = new SimpleDateFormat("yyyy-MM");
        Date d;
        try {
            d = sdf.parse(productType_str);
            if (d != null) {
                productType_str = sdfStd.format(d);
            }
        } catch (Exception e) {
        }
        return productType_str;
    }

    //数字转string，并格式化，多余的0去掉，少了的补上
    public static String formatDecimal(double data, int dec) {
        // The pattern is "0" followed by "." and dec zeros, so output always has exactly dec
        // decimals: dec 3 turns 1.5 into "1.500", and dec 0 gives an integer. DecimalFormat rounds
        // HALF_EVEN by default, so 2.5 with dec 0 gives "2". A negative dec throws
        // IllegalArgumentException.
        String positivePattern = "0";

        if (dec < 0) {
            throw new IllegalArgumentException("The   scale   must   be   a   positive   integer   or   zero");
        } else if (dec == 0) {
            // 不保留小数
        } else {
            positivePattern += ".";
            for (int i = 0; i < dec; i++) {
                positivePattern += "0";
            }
        }
        DecimalFormat df = new DecimalFormat(positivePattern);
        return df.format(data);
    }

    //string转百分比前端显示
    public static String formatPercentString(String percent_str) {
        // Null or "" gives "0.00%"; otherwise the text is parsed, multiplied by 100 and kept to
        // two decimals, so "0.1234" gives "12.34%". Non-numeric text throws NumberFormatException.
        if (percent_str == null || percent_str.equals("")) {
            return "0.00%";
        }
        String afterMultiply = formatDecimal(Double.parseDouble(percent_str) * 100, 2);
        return afterMultiply + "%";
    }

    /**
     * Same as formatPercentString with a caller-chosen scale, except that null or "" still gives
     * "0.00%" whatever the scale.
     */
    public static String formatPercentWithScale(String percent_str, int scale) {
        if (percent_str == null || percent_str.equals("")) {
            return "0.00%";
        }
        String afterMultiply = formatDecimal(Double.parseDouble(percent_str) * 100, scale);
        return afterMultiply + "%";
    }

    //业务类型
    public static String businessTypeName(String branch_type_str) {
        // Codes 1 to 4 are named in the switch; 6 first falls to the default and is then
        // overridden after the switch, so "6" gives "PBOX交易". Text that parseInt rejects,
        // including null and padded numbers such as " 1", gives "未知类型".
        try {
            int branch_type = Integer.parseInt(branch_type_str);
            switch (branch_type) {
                case 1:
                    branch_type_str = "普通交易";
                    break;
                case 2:
                    branch_type_str = "期货交易";
                    break;
                case 3:
                    branch_type_str = "融资融券";
                    break;
                case 4:
                    branch_type_str = "股票期权";
                    break;
                default:
                    branch_type_str = "未知类型";
                    break;
            }
            if (branch_type == 6) {
                branch_type_str = "PBOX交易";
            }
        } catch (Exception e) {
            branch_type_str = "未知类型";
        }
        return branch_type_str;
    }

    public static String maskPhoneNumber(String phone) {
        // At 11 or more characters, characters 3 to 6 are replaced by four stars: an 11-digit
        // number keeps its first 3 and last 4. Longer text keeps everything from index 7, shorter
        // text is unchanged, null throws.
        if (phone.length() >= 11) {
            return phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return phone;
    }

    /**
     * 按照实际屏幕的分辨率对图片资源的宽度进行等比缩放
     *
     * @param originScreenSize 原始屏幕尺寸
     * @param width            原图宽度
     */
    @SuppressWarnings("deprecation")
    public static int scaleByScreenWidth(Context context, int originScreenSize, int width) {
        // 获取屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the default display's pixel width through WindowManager.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        assert wm != null;
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);

        // Multiplies before dividing so integer division loses only the final fraction: a
        // 1080-pixel screen, originScreenSize 750 and width 200 give 288. An originScreenSize of 0
        // throws ArithmeticException.
        int reWidth = dm.widthPixels * width / originScreenSize;


        return reWidth;
    }

    /**
     * 获取当前上一次登陆的账户的产品类型。<br>
     *
     * @return 产品类型的字符串。
     */
    public static String getCurrentAccountType() {
        // Without a session manager or a current session the account is treated as "general", so
        // this method, unlike getProductTypeCode, tolerates being called before login.
        if (ConfigManager2.getInstance().getSessionManager() == null) {

            return "general";
        }
        //当前登陆的帐户。

        Session session = ConfigManager2.getInstance()
                .getSessionManager().getCurrentSession();
        if (session == null) {

            return "general";
        }

        //产品类型
        String productType = "general";
        boolean isCredit = session.isCredit();
        boolean isMargin = session.isMargin();
        boolean isOption = session.isOption();

        // Flags are tested in a fixed order, credit first, so a credit session yields "futures"
        // even if margin or option is also set.
        if (isCredit) {
            productType = "futures";
        } else if (isMargin) {
            productType = "margin";
        } else if (isOption) {
            productType = "option";
        } else {
            //普通账户 general
            productType = "general";
        }
        return productType;
    }

    /**
     * 获取功能号
     */
    public static String getFunctionId(String FunctionId) {
        // The account type is re-read from the session on every call. For "general" accounts only
        // the listed item names give an id; for "margin" the net-vote item gives its own id and
        // every other item shares one id. Any other account type, or an unlisted item, returns
        // null. A null item throws for general and margin accounts.
        String productType = getCurrentAccountType();

        String functionId = null;

        if (productType.equals("general")) {
            if (FunctionId.equals("general_stock_query") || FunctionId.equals("general_stock_other")) {
                functionId = "1-21-4";
            } else if (FunctionId.equals("general_hugangtong_query") || FunctionId.equals("general_hugangtong_trade")) {
                functionId = "1-21-39";
            } else if (FunctionId.equals("general_shengangtong_query") || FunctionId.equals("general_shengangtong_trade")) {
                functionId = "1-21-58";
            } else if (FunctionId.equals("general_netvote_query")) {
                functionId = "1-21-69";
            } else if (FunctionId.equals("1-21-80-2")) {
                functionId = "1-21-80";
            }
        } else if (productType.equals("margin")) {
            if (FunctionId.equals("general_netvote_query")) {
                functionId = "1-21-69";
            } else {
                functionId = "1-21-9-1";
            }
        }
        return functionId;
    }

    /**
     * 判断是否有该配置项
     */
    public static boolean hasConfigItem(String configItem) {
        // The account type is looked up twice, here and inside getFunctionId, and a null function
        // id is passed on to getItemsInTab as it is. True only when that call returns a non-null,
        // non-empty list.
        String productType = getCurrentAccountType();
        String functionId = getFunctionId(configItem);
        ArrayList<TradeSysConfig.TradeSysConfigItem> configArray = ConfigManager2.getInstance()
                .getTradeSysConfig().getItemsInTab(productType, functionId, configItem);
        if (configArray != null) {
            return configArray.size() != 0;
        }
        return false;
    }

    //格式化年:365 0-1年，365-1825 1-5年,1825以上为5年以上
    public static String formatTermYears(String trade_life) {
        // Bands are days 0 to 364, 365 to 1825 inclusive, and above 1825: "400" and "1825" both
        // give "1到5年". Negative numbers, empty text and non-integers give "".
        String trade_life_string = "";
        if (!TextUtils.isEmpty(trade_life)) {
            try {
                int trade_life_int = Integer.parseInt(trade_life);
                if (trade_life_int >= 0 && trade_life_int < 365) {
                    trade_life_string = "0到1年";
                } else if (trade_life_int >= 365 && trade_life_int <= 1825) {
                    trade_life_string = "1到5年";
                } else if (trade_life_int > 1825) {
                    trade_life_string = "5年以上";
                }
            } catch (Exception e) {
            }
        }
        return trade_life_string;
    }

    //格式化天数：不足365天显示天数，365天及以上显示为年+天
    public static String formatTermDays(String trade_life) {
        // Above 365 the days split into whole years of 365 and a remainder: 800 gives "2年70天".
        // Exactly 365 is written as "1年0天" in the same shape, and below that plain days are shown,
        // including negatives such as "-5天". Empty or non-integer text gives "".
        String trade_expiry_string = "";
        if (!TextUtils.isEmpty(trade_life)) {
            try {
                int trade_life_int = Integer.parseInt(trade_life);
                if (trade_life_int > 365) {
                    trade_expiry_string = trade_life_int / 365 + "年";
                    trade_expiry_string = trade_expiry_string
                            + (trade_life_int % 365) + "天";
                } else if (trade_life_int == 365) {
                    trade_expiry_string = "1年0天";
                } else {
                    trade_expiry_string = trade_life_int + "天";
                }
            } catch (Exception e) {
            }
        }
        return trade_expiry_string;
    }

    //格式化为服务器接受的时间:yyyyMMdd型
    public static String formatTimestampDate(long ts) {
        // Epoch milliseconds formatted in the device's default time zone, so the same instant can
        // give different days on devices in different zones.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(new Date(ts));
    }

    //保留3位小数
    public static String formatThreeDecimals(double value) {
        return formatWithPattern(value, "0.000");
    }

    public static String formatWithPattern(double value, String pattern) {
        // An exact zero, including -0.0, shows as "--" instead of a formatted number; any other
        // value uses the caller's DecimalFormat pattern, which is compiled on each call.
        if (value == 0) {
            return "--";
        } else {
            return new DecimalFormat(pattern).format(value);
        }
    }

    /**
     * 给入一个keys的string 将第逗号分割的字符串，使用指定的映射表进行转换
     *
     * @param mapKeyValue  指定的映射表，"1=稳健|2=平衡|3=成长|4=进取|5=激进|"
     * @param keys         指定的key，"1,2,3,4"
     * @return             转换为"稳健,平衡,成长,进取"的形式
     */
    public static String mapKeysToValues(String mapKeyValue, String keys) {
        // Keys and dictionary parts are compared untrimmed. Text such as "," splits into no keys
        // and returns "".
        if (TextUtils.isEmpty(keys)) {
            return "";
        }
        String[] showTerm = keys.split(",");
        if (showTerm == null || showTerm.length == 0) {
            return "";
        }
        String[] keyValues = mapKeyValue.split("\\|");
        String result = "";
        // Walking the dictionary in the outer loop puts results in dictionary order, not key
        // order: dictionary "1=a|3=c" with keys "3,1" gives "a,c", and a repeated key repeats its
        // value.
        for (String kv : keyValues) {
            int index = kv.indexOf("=");
            if (index >= 0 && index < kv.length()) {
                for (String key : showTerm) {
                    if (key.equals(kv.split("=")[0]))
                        result += kv.split("=")[1] + ",";
                }
            }
        }
        // Each value was appended with a comma, so the last one is removed here.
        if (result.endsWith(",")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * 转化风险等级匹配度
     * @param mapStr 格式 1=平衡| 2=稳健 | 4 =成长|8= 进取 | 16=激进
     * @param flag 风险等级，十进制的整数
     * @return 转化后的风险等级
     */
    public static String formatEvaluationLevel(String mapStr,String flag){
        // Empty flag gives "" and "0" gives "未评测". Dictionary keys are trimmed and parsed as
        // integers, so a non-numeric key or flag throws NumberFormatException; the names keep any
        // spaces around them.
        String result = "";
        if(TextUtils.isEmpty(flag)){
            return "";
        }else if(flag.equals("0")){
            return "未评测";
        }
        String[] mapKinds = mapStr.split("\\|");
        Map<Integer,String> investMap = new HashMap<Integer, String>();
        List<Integer> keyList = new ArrayList<Integer>();
        for (String kind : mapKinds) {
            int index = kind.indexOf("=");
            if (index >= 0 && index < kind.length()) {
                investMap.put(Integer.valueOf(kind.split("=")[0].trim()), kind.split("=")[1]);
                keyList.add(Integer.valueOf(kind.split("=")[0].trim()));
            }
        }
        // Keys are sorted ascending so the loop can take them from the largest down. For each key
        // the flag's quotient must be exactly 1 to add that name, and the remainder carries on,
        // which splits a sum of powers of two into its parts: keys 1, 2, 4, 8, 16 and flag "10"
        // add the names for 8 and 2, in that order. A flag of twice a key or more gives a quotient
        // of 2 or more for that key, so its name is not added.
        Collections.sort(keyList);
        int temp = Integer.valueOf(flag);
        for(int i=keyList.size()-1;i>=0;i--){
            if(i>=0){
                if(temp / keyList.get(i) == 1){
                    result += investMap.get(keyList.get(i)) + ",";
                }
                temp = temp % keyList.get(i);
            }
        }
        if (result.endsWith(",")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    //日期格式化"yyyyMMdd" 转为 dest_pattern 格式
    public static String reformatDateWithPattern(String productType_str, String dest_pattern){
        // Same conversion as formatDate(String, String), but a parse failure is silent instead of
        // logged; an invalid dest_pattern still throws from the constructor, which is outside the
        // try.
        String pattern = "yyyyMMdd";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        SimpleDateFormat sdfStd = new SimpleDateFormat(dest_pattern);
        Date d;
        try {
            d = sdf.parse(productType_str);
            if (d != null) {
                productType_str = sdfStd.format(d);
            }
        } catch (Exception e) {
        }
        return productType_str;
    }

    /**
     * 处理EditText只能输入两位小数
     * @param editText
     */
    public static void addAmountTextWatcher(final EditText editText){
        // Runs on every edit and rewrites the text in place. Each setText fires this callback
        // again before returning, and the loop stops because the rewritten text already obeys the
        // rules. All three checks read the text captured at entry, even after an earlier check has
        // replaced the field's content.
        editText.addTextChangedListener(new TextWatcher() {     // 数字保留两位小数
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = s.toString();
                // More than two digits after the first "." are cut to two: "1.234" becomes "1.23",
                // with the cursor moved to the end.
                if(editable.contains(".") && (editable.length() - 1 - editable.toString().indexOf(".") > 2)){
                    CharSequence newString = editable.toString().subSequence(0, editable.toString().indexOf(".") + 3);
                    editText.setText(newString);
                    editText.setSelection(newString.length());
                }
                // A lone "." becomes "0." with the cursor after the point.
                if(editable.toString().trim().substring(0).equals(".")){
                    editText.setText("0" + editable);
                    editText.setSelection(2);
                }

                // A leading "0" followed by anything but "." collapses to "0", so "05" becomes "0"
                // while "0.5" is kept.
                if(editable.toString().startsWith("0") && editable.toString().trim().length()>1){
                    if(!editable.toString().substring(1, 2).equals(".")){
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    // 计算MD5摘要，返回大写十六进制字符串
    public final static String md5Hex(byte[] bytes){

        // Each digest byte becomes two uppercase hex characters, so the 16-byte MD5 result gives
        // 32 characters.
        char hexDigits[]={'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};

        try
        {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(bytes);
            byte[] digest = messagedigest.digest();

            int max = digest.length;
            char[] chars = new char[max * 2];
            int i = 0;
            for (byte b : digest)
            {
                // b is sign-extended to int before the shift, but the 0xf mask keeps only the high
                // nibble, so byte 0xAB still yields 'A' then 'B'. Any exception is logged and null
                // returned.
                chars[i++] = hexDigits[b >>> 4 & 0xf];
                chars[i++] = hexDigits[b & 0xf];
            }
            return new String(chars);
        } catch (Exception e) {
            LogUtils2.error("HSEXCEPTION",e.getMessage());
            return null;
        }
    }

    public static void setListHeight(View wchat_lv_item,int size){
        // Zero or fewer items leave the view untouched. The height is 60dp per item plus 40dp and
        // 10dp for the title and 45dp for the button, so 3 items give 275dp in pixels. The view
        // must already carry layout params, and they are reapplied only when the height changes,
        // which avoids a needless layout pass.
        if(size>0){
            ViewGroup.LayoutParams lp = wchat_lv_item.getLayoutParams();
            int itemH = CommonUtils.dpToPx(60) * (size);
            int titleH = CommonUtils.dpToPx(40) + CommonUtils.dpToPx(10);
            int btnH = CommonUtils.dpToPx(45);
            int windowHeight = itemH + titleH + btnH;
            if(lp.height != windowHeight){
                lp.height = windowHeight;
                wchat_lv_item.setLayoutParams(lp);
            }
        }
    }

    /**
     * The message starts as the risk code itself. Codes "1" to "4" each pick a text by whether
     * getClientType() is "1". In the final branch, client type "1" replaces the message only when
     * hasIncompleteInfo() is true, so otherwise the bare risk code is returned; other clients get
     * a text with the risk code embedded. A null riskCode or client type throws.
     */
    public static String buildAdequacyMessage(String riskCode, String riskName, String riskTips
            , OpenAccountInfo mSession) {
        /*
         * 风险代码：
         *  1（身份证过期）
         *  2（基金账户未开通）
         *  3（电子签名约定书）
         *  4（电子合同）
         *  其他（个人重要信息不完整）
         */
        String message = riskCode;
        if(riskCode.equals("1")){
            if(mSession.getClientType().equals("1")){
                message = "尊敬的投资者，由于贵机构证件已过期，请至我公司营业部临柜更新完善证件信息";
            }else{
                message = "尊敬的投资者，您的身份证已过期，请您至掌厅（APP首页-业务办理）更新身份信息后再继续办理此项业务。";
            }
        }else if(riskCode.equals("2")){
            if(mSession.getClientType().equals("1")){
                message = "尊敬的投资者，由于您是机构投资者，请至我公司营业部临柜办理开放式基金账户开通业务。";
            }else{
                message = "尊敬的投资者，您尚未开通" + riskName + "基金的基金账户，请您先通过 ‘首页-业务办理-开放式基金’开通账户后再做购买，谢谢！";
            }
        }else if(riskCode.equals("3")){
            if(mSession.getClientType().equals("1")){
                message = "由于您是机构投资者，请到我司营业部临柜办理电子签名约定书";
            }else{
                message = "尊敬的投资者，请您至掌厅（APP首页-业务办理）签署电子签名约定书";
            }
        }else if(riskCode.equals("4")){
            if(mSession.getClientType().equals("1")){
                message = "由于您是机构投资者，请到我司营业部临柜办理电子合同";
            }else{
                message = "尊敬的投资者，请您至掌厅（APP首页-业务办理）签署电子合同";
            }
        }else{
            if(mSession.getClientType().equals("1")){
                if(mSession.hasIncompleteInfo()){
                    message =
                    "尊敬的投资者，由于贵机构的基本资料不完善，请至我公司营业部临柜完善以下信息:\n\t" + mSession.getIncompleteInfo();
                }
            }else{
                message = "尊敬的投资者，由于您的个人信息不完善，请您至掌厅（APP首页-业务办理）完善:\n\t" + riskCode + "\n基本信息后再继续办理此项业务。";
            }
        }
        return message;
    }

    /**
     * 此方法用来显示基金适当性的弹框
     * @param layoutId 布局ID
     * @param title 弹出框的title
     * @param content 推荐内容
     * @param onlyOk 是否只有一个关闭按钮
     */
    public static View inflateAlertContent(final Context mContext, final AlertDialog alertDialog,
                                     int layoutId,String title, String content, Boolean onlyOk) {
        // The layout must provide tv_title, a WebView tv_content, ll_bottom, btn_only_ok and
        // btn_cancel. With null content the WebView is left as the layout defines it. onlyOk is a
        // Boolean and is unboxed below, so null throws.
        View mainLayout = View.inflate(mContext,layoutId, null);
        TextView title_textview = (TextView) mainLayout.findViewById(R.id.tv_title);
        title_textview.setText(title);

        if (content != null) {
            WebView tv_content = (WebView) mainLayout.findViewById(R.id.tv_content);
            tv_content.setVisibility(View.VISIBLE);
            // Text that is not an http or https address is treated as HTML: newlines become <br/>,
            // the view is 76dp tall, JavaScript is off, and the markup is loaded from memory
            // without a base URL.
            if( !content.startsWith("http://") && !content.startsWith("https://")){
                content = content.replace("\n","<br/>");
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(76));
                tv_content.setLayoutParams(params);
                tv_content.getSettings().setJavaScriptEnabled(false);
                tv_content.getSettings().setDefaultTextEncodingName("utf-8");
                tv_content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                tv_content.removeJavascriptInterface("searchBoxJavaBridge_");
                tv_content
                        .removeJavascriptInterface("accessibility");
                tv_content.removeJavascriptInterface("accessibilityTraversal");
                tv_content.setWebViewClient(new WebViewClient() {

                    // Set by the error callback; once true, onPageFinished no longer shows the
                    // dialog.
                    private boolean hasReceivedError;

                    @Override
                    public void onReceivedError(
                            WebView view,
                            int errorCode,
                            String description,
                            String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        hasReceivedError = true;
                    }

                    @Override
                    public void onPageFinished(WebView view,
                                               String url) {
                        super.onPageFinished(view, url);
                        if (!hasReceivedError) {
                            // The context is cast to Activity, so any other Context throws
                            // ClassCastException here; a finishing Activity is skipped so the
                            // dialog is not shown on a closing window.
                            if (!((Activity) mContext)
                                    .isFinishing()) {
                                alertDialog.show();
                            }
                        }
                    }
                });
                tv_content.addJavascriptInterface(mContext, "myObject");
                tv_content.loadDataWithBaseURL(null, content, "text/html","utf-8", null);
            } else {
                // An http or https address is loaded as a page in a 200dp view with JavaScript on
                // and no cache.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(200));
                tv_content.setLayoutParams(params);
                tv_content.getSettings().setSavePassword(false);
                tv_content.getSettings().setJavaScriptEnabled(true);
                tv_content.getSettings().setDefaultTextEncodingName("utf-8");
                tv_content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                tv_content.loadUrl(content);
            }
        }
        // With only one button the two-button row is hidden and the single button shown; no click
        // listener is attached to it here, so callers use the returned view. Otherwise the cancel
        // button dismisses the dialog.
        if(onlyOk){
            mainLayout.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
            mainLayout.findViewById(R.id.btn_only_ok).setVisibility(View.VISIBLE);
        }else{
            View btn_cancel = mainLayout.findViewById(R.id.btn_cancel);
            btn_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        }
        // show() runs before setContentView so the dialog's window exists and the inflated layout
        // replaces the default alert layout.
        alertDialog.show();
        alertDialog.setContentView(mainLayout);
        return mainLayout;
    }

    /**
     * 现金（理财）产品代码
     * @param cash_product true取cash配置，false取wallet配置
     */
    public static String[] getFinancialProductCodes(boolean cash_product) {
        // The preference is a ";" list whose entries are matched by substring, so "cash" or
        // "wallet" anywhere in an entry selects it. The kept text starts after the first five
        // characters for cash and seven for wallet and is split on commas. A later matching entry
        // replaces an earlier one, and no match gives an empty array.
        String cash_financial_product = ConfigManager2.getInstance().getPreferences().getString("cash_financial_product");
        String[] jrbds = cash_financial_product.split(";");
        String[] cash_product_code = new String[] {};
        for(String code : jrbds) {
            if(cash_product) {
                if(code.contains("cash")) {
                    cash_product_code = code.substring(5, code.length()).split(",");
                }
            } else {
                if(code.contains("wallet")) {
                    cash_product_code = code.substring(7, code.length()).split(",");
                }
            }
        }
        return cash_product_code;
    }

    /**
     * 叠加产品协议链接
     * @param protocol_type 0：html页面，1-3：pdf文档
     * @param product_code 产品代码
     */
    public static String getAgreementUrl(int protocol_type, String product_code) {
        // Appends "/" + code + "/" + code plus a suffix chosen by type: type 1 with code X gives
        // base + "/X/Xjjht.pdf". Types outside 0 to 3 return the configured base unchanged.
        String agreement_product_url = ConfigManager2.getInstance().getPreferences().getString("agreement_product_url");
        switch (protocol_type) {
            case 0:
            agreement_product_url += "/"+ product_code + "/" + product_code + ".html";
                break;
            case 1:
                agreement_product_url += "/"+ product_code + "/" + product_code + "jjht.pdf";
                break;
            case 2:
                agreement_product_url += "/"+ product_code + "/" + product_code + "jjzmsms.pdf";
                break;
            case 3:
                agreement_product_url += "/"+ product_code + "/" + product_code + "fuxy.pdf";
                break;
            default:
                break;
        }
        return agreement_product_url;
    }
    /**
     * 开户成功提示
     */
    public static void showSuccessToast(Context mContext, String message) {
        // Inflates a custom layout into a Toast centred on screen for the short duration.
        View toast = View.inflate(mContext, R.layout.open_success_toast_show, null);
        TextView toast_text = (TextView) toast.findViewById(R.id.content);
        toast_text.setText(message);
        Toast toa = new Toast(mContext);
        toa.setGravity(Gravity.CENTER, 0, 0);
        toa.setDuration(Toast.LENGTH_SHORT);
        toa.setView(toast);
        toa.show();
    }
    /**
     * 添加适当性匹配弹窗
     * @param content(模板)
     * @param fundEligibility（适当性数据缓存）
     */
    public static String fillTemplate(String content, EligibilityResult fundEligibility) {
        // A current session must exist for the client name. The user name, stock name and the six
        // level, term and kind names are HTML-escaped before insertion, while the fixed match
        // words go in as-is. Only the stock name is checked for null; it then becomes "".
        // String.replace substitutes every occurrence of each placeholder.
        String user_name = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getClientName();
        content = content.replace("{user_name}", TextUtils.htmlEncode(user_name));
        if(fundEligibility.getStockName() != null) {
            content = content.replace("{stock_name}", TextUtils.htmlEncode(fundEligibility.getStockName()));
        } else {
            content = content.replace("{stock_name}", "");
        }
        // 根据情况替换第一个匹配不匹配
        content = fundEligibility.getRiskFlag().equals("1") ? content.replace("{elig_risk_flag}", "完全匹配") : content.replace("{elig_risk_flag}", "不匹配");
        content = content.replace("{corp_risk_level_name}", TextUtils.htmlEncode(fundEligibility.getCorpRiskLevelName()));
        content = content.replace("{prod_risk_level_name}", TextUtils.htmlEncode(fundEligibility.getProdriskLevelName()));
        // 根据情况替换第二个匹配不匹配
        content = fundEligibility.getTermFlag().equals("1") ? content.replace("{elig_term_flag}", "完全匹配") : content.replace("{elig_term_flag}", "不匹配");
        content = content.replace("{en_invest_term_name}", TextUtils.htmlEncode(fundEligibility.getEnInvestTerm()));
        content = content.replace("{prod_term_name}", TextUtils.htmlEncode(fundEligibility.getProdTerm()));
        // 根据情况替换第三个匹配不匹配
        content = fundEligibility.getInvestKindFlag().equals("1") ? content.replace("{elig_investkind_flag}", "完全匹配") : content.replace("{elig_investkind_flag}", "不匹配");
        content = content.replace("{en_invest_kind_name}", TextUtils.htmlEncode(fundEligibility.getEnInvestKind()));
        content = content.replace("{en_prod_invest_kind_name}", TextUtils.htmlEncode(fundEligibility.getFinanceType()));
        return content;
    }
    public static boolean isStockAccountFlag(long flag){
        // Only the bits under the mask are compared, and they must equal the constant exactly, so
        // another bit set inside the masked nibble gives false while bits outside it are ignored.
        return (flag & 0xf0000000000L) == 8796093022208L;

    }
    /**
     * 是否为基金账户
     * @param flag
     */
    public static boolean isFundFlag(long flag) {
        // Same masked-equality test as isStockAccountFlag on a lower nibble.
        return (flag & 0xf000L) == 32768L;
    }


    // ---------------------------------------------------------------------------------------
    // Names the screens call for the helpers above (one helper, several caller names).
    // ---------------------------------------------------------------------------------------

    public static String formatPrice(Stock stock, float price) {
        // Compiles only because Stock is a CodeInfo; this and the next three aliases give
        // identical output.
        return formatCodePrice(stock, price);
    }

    public static String formatPriceByStock(Stock stock, float price) {
        return formatCodePrice(stock, price);
    }

    public static String formatStockPrice(Stock stock, float price) {
        return formatCodePrice(stock, price);
    }

    public static String resolvePrice(Stock stock, float price) {
        return formatCodePrice(stock, price);
    }

    /**
     * Five aliases of isBlank: null, empty and whitespace-only text all give true.
     */
    public static boolean isEmpty(String s) {
        return isBlank(s);
    }

    public static boolean isNullOrEmpty(String s) {
        return isBlank(s);
    }

    public static boolean isBlankText(String s) {
        return isBlank(s);
    }

    public static boolean isBlankValue(String s) {
        return isBlank(s);
    }

    public static boolean isEmptyValue(String s) {
        return isBlank(s);
    }

    /**
     * CharSequence form of the blank test.
     */
    public static boolean isTextEmpty(CharSequence s) {
        return isBlankSequence(s);
    }

    /** True unless the text is a number. */
    public static boolean isNumeric(String s) {
        // Returns true whenever the trimmed text parses as a double, which also accepts forms such
        // as "1e3", "NaN" and "Infinity"; null and unparsable text end in the catch and give
        // false.
        try {
            Double.parseDouble(s.trim());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** A price or money amount must be a number above zero. */
    public static boolean isInvalidNumber(String s) {
        // True for text that does not parse and for zero or negative numbers, so "0" and "-1" both
        // count as invalid.
        return !isNumeric(s) || Double.parseDouble(s.trim()) <= 0;
    }

    public static boolean isIllegalMoney(String s) {
        return isInvalidNumber(s);
    }

    /** The shareholder account's market name ("沪A", "深A" ...). */
    public static String getExchangeName(CharSequence exchangeType) {
        // Nine aliases of getMarketName, each converted to String, so an unknown or null code
        // gives "".
        return getMarketName(exchangeType).toString();
    }

    public static String getExchangeTypeName(CharSequence exchangeType) {
        return getMarketName(exchangeType).toString();
    }

    public static String getMarketTypeName(CharSequence exchangeType) {
        return getMarketName(exchangeType).toString();
    }

    public static String getAccountPrefix(CharSequence exchangeType) {
        return getMarketName(exchangeType).toString();
    }

    public static String getAccountTypeName(CharSequence exchangeType) {
        return getMarketName(exchangeType).toString();
    }

    public static String getAccountDisplayName(CharSequence exchangeType) {
        return getMarketName(exchangeType).toString();
    }

    public static String formatAccountLabel(CharSequence exchangeType) {
        return getMarketName(exchangeType).toString();
    }

    public static String formatMarketName(CharSequence exchangeType) {
        return getMarketName(exchangeType).toString();
    }

    public static String formatName(CharSequence exchangeType) {
        return getMarketName(exchangeType).toString();
    }

    /** The account out of a "market-account" text. */
    public static String extractAccount(String text) {
        // Eight aliases of stripLeadingCode: blank text gives null and null input throws.
        return stripLeadingCode(text);
    }

    public static String extractAccountCode(String text) {
        return stripLeadingCode(text);
    }

    public static String getAccountFromText(String text) {
        return stripLeadingCode(text);
    }

    public static String getAccountId(String text) {
        return stripLeadingCode(text);
    }

    public static String getAccountCode(String text) {
        return stripLeadingCode(text);
    }

    public static String getStockAccount(String text) {
        return stripLeadingCode(text);
    }

    public static String normalizeAccount(String text) {
        return stripLeadingCode(text);
    }

    public static String formatAccountItem(String text) {
        return stripLeadingCode(text);
    }

    public static String formatBankAccount(String bankAccount, String bankName) {
        // The bank name comes first, giving "name-account".
        return joinWithDash(bankName, bankAccount);
    }

    /**
     * Four aliases that fix three decimals, so 2 becomes "2.000".
     */
    public static String formatNumber(double value) {
        return formatDecimal(value, 3);
    }

    public static String formatValue(double value) {
        return formatDecimal(value, 3);
    }

    public static String formatRate(double value) {
        return formatDecimal(value, 3);
    }

    public static String removeAccountPrefix(double value) {
        return formatDecimal(value, 3);
    }

    public static String formatRatioValue(double value) {
        // Two decimals, so 0.5 becomes "0.50".
        return formatDecimal(value, 2);
    }

    /**
     * Uses the larger of the two scales as an exact decimal count: (1.5, 2, 4) gives "1.5000".
     */
    public static String formatScaled(double value, int minScale, int maxScale) {
        return formatDecimal(value, Math.max(minScale, maxScale));
    }

    public static String formatAmount(String amount) {
        return formatAmountAuto(amount);
    }

    /**
     * Three aliases that treat the text as a fraction and print it ×100 with two decimals and "%".
     */
    public static String formatRanking(String ratio) {
        return formatPercentString(ratio);
    }

    public static String formatDeficitRate(String ratio) {
        return formatPercentString(ratio);
    }

    public static String formatRateValue(String ratio) {
        return formatPercentString(ratio);
    }

    public static String getCurrentDate() {
        return todayDateString();
    }

    /**
     * Three aliases of formatDate(Calendar).
     */
    public static String formatCalendar(Calendar c) {
        return formatDate(c);
    }

    public static String formatCalendarDate(Calendar c) {
        return formatDate(c);
    }

    public static String toDateString(Calendar c) {
        return formatDate(c);
    }

    /**
     * Both aliases fill the two fields with the configured default query range.
     */
    public static void initDateEdits(EditText startText, EditText endText) {
        setDefaultQueryDates(startText, endText);
    }

    public static void setDefaultDates(EditText startText, EditText endText) {
        setDefaultQueryDates(startText, endText);
    }

    public static String getEntrustPropCode(CharSequence propName) {
        return mapMarketCode(propName);
    }

    /**
     * Both aliases build the same market-dependent price-choice adapter.
     */
    public static ArrayAdapter<CharSequence> createEntrustPropAdapter(NewStockAccount item, String marketNo, Context context, boolean marketPrice) {
        return createMarketAdapter(item, marketNo, context, marketPrice);
    }

    public static ArrayAdapter<CharSequence> getEntrustPropAdapter(NewStockAccount item, String marketNo, Context context, boolean marketPrice) {
        return createMarketAdapter(item, marketNo, context, marketPrice);
    }

    // Code-to-name through a "code=name|code=name" dictionary (suitability texts).

    public static String mapCodesToNames(String dictionary, String codes) {
        // Ten aliases of mapKeysToValues; results follow dictionary order, not the order of the
        // codes.
        return mapKeysToValues(dictionary, codes);
    }

    public static String mapCodeToName(String dictionary, String codes) {
        return mapKeysToValues(dictionary, codes);
    }

    public static String resolveKindValue(String dictionary, String codes) {
        return mapKeysToValues(dictionary, codes);
    }

    public static String resolveTermValue(String dictionary, String codes) {
        return mapKeysToValues(dictionary, codes);
    }

    public static String translateByDictionary(String dictionary, String codes) {
        return mapKeysToValues(dictionary, codes);
    }

    public static String translateTermByDictionary(String dictionary, String codes) {
        return mapKeysToValues(dictionary, codes);
    }

    public static String translateDingDianCodes(String dictionary, String codes) {
        return mapKeysToValues(dictionary, codes);
    }

    public static String translateCode(String dictionary, String codes) {
        return mapKeysToValues(dictionary, codes);
    }

    public static String translateCodes(String dictionary, String codes) {
        return mapKeysToValues(dictionary, codes);
    }

    public static String mapConfigValue(String dictionary, String codes) {
        return mapKeysToValues(dictionary, codes);
    }

    /**
     * Both aliases read the "en_invest_kind" preference; a single-character-per-key input without
     * commas still works.
     */
    public static String formatInvestKind(String codes) {
        return formatInvestKinds(codes);
    }

    public static String getInvestKindName(String codes) {
        return formatInvestKinds(codes);
    }

    /**
     * Only the last mappable term is returned.
     */
    public static String getInvestTermName(String term) {
        return formatInvestTerm(term);
    }

    /** Product term in days as its band ("0到1年", "1到5年", "5年以上"). */
    public static String formatProdTerm(String days) {
        // Three aliases that show a day count as one of three year bands.
        return formatTermYears(days);
    }

    public static String formatTerm(String days) {
        return formatTermYears(days);
    }

    public static String formatTermValue(String days) {
        return formatTermYears(days);
    }

    /**
     * Unlike formatProdTerm, this alias shows years plus leftover days instead of a band.
     */
    public static String formatProductTerm(String days) {
        return formatTermDays(days);
    }

    /** The value of one key of a "key=value|key=value" parameter. */
    public static String extractValue(String param, String key) {
        // The first entry whose trimmed key equals key wins, and its value is trimmed: "a=1|b= 2 "
        // with key "b" gives "2". An entry starting with "=" is skipped, the key argument is not
        // trimmed, and a null parameter or missing key gives "".
        if (param != null) {
            for (String kv : param.split("\\|")) {
                int i = kv.indexOf('=');
                if (i > 0 && kv.substring(0, i).trim().equals(key)) {
                    return kv.substring(i + 1).trim();
                }
            }
        }
        return "";
    }

    public static String getParamValue(String param, String key) {
        return extractValue(param, key);
    }

    public static String getValue(String param, String key) {
        return extractValue(param, key);
    }

    public static String getValueByKey(String param, String key) {
        return extractValue(param, key);
    }

    public static String parseParam(String param, String key) {
        return extractValue(param, key);
    }

    public static String parseValue(String param, String key) {
        return extractValue(param, key);
    }

    // Digest of a signed text, recorded with the signing.

    public static String digest(byte[] bytes) {
        return md5Hex(bytes);
    }

    public static String checksum(byte[] bytes) {
        return md5Hex(bytes);
    }

    public static String encode(byte[] bytes) {
        return md5Hex(bytes);
    }

    public static String encodeBytes(byte[] bytes) {
        return md5Hex(bytes);
    }

    /**
     * Currency, ID and fund type names come from the lookups above, with their same fallbacks.
     */
    public static String getMoneyTypeName(String moneyType) {
        return currencyName(moneyType);
    }

    public static int getMoneyTypeCode(String currency) {
        return currencyCode(currency);
    }

    public static String getIdKindName(String idKind) {
        return idTypeName(idKind);
    }

    public static String getFundTypeName(String type) {
        return productTypeName(type);
    }

    public static String maskPhone(String phone) {
        return maskPhoneNumber(phone);
    }

    public static String normalize(String orderType) {
        return normalizeOrderType(orderType);
    }

    /**
     * A ListView passes as the View whose height is set.
     */
    public static void adjustListViewHeight(ListView listView, int size) {
        setListHeight(listView, size);
    }

    public static void setMoneyInputFilter(EditText editText) {
        addAmountTextWatcher(editText);
    }

    /** Days since the last security scan. */
    public static int getSafetyLevel() {
        return daysSinceLastScan();
    }

    /**
     * Both aliases return the masked-flag tests unchanged.
     */
    public static boolean isCdrSpecialMarker(long marker) {
        return isStockAccountFlag(marker);
    }

    public static boolean isEisSpecialMarker(long marker) {
        return isFundFlag(marker);
    }

    /** Whether item index of "margin_money_pay_back_way" is on. */
    public static boolean isAccountTypeSupported(int index) {
        return isMarginPayBack(index);
    }

    public static boolean hasAccountType(int index) {
        return isMarginPayBack(index);
    }

    public static boolean isAccountType(int index) {
        return isMarginPayBack(index);
    }

    /** Trade sub-system of the logged-in account: 111 / 112 for credit kinds, else 103. */
    public static int getSubSystemNo() {
        // Maps the 0 that getProductTypeCode gives for an ordinary session to 103, so both special
        // and ordinary accounts yield 103 and only credit and margin sessions differ.
        int code = getProductTypeCode();
        return code == 0 ? 103 : code;
    }

    /** Name of a login trade type, as the configured product types name it. */
    public static String getTradeTypeName(String type) {
        // The raw list's elements are cast to ProductType, so any other element type throws
        // ClassCastException. The first type whose String.valueOf matches wins; a null argument or
        // a null list gives "".
        List types = ConfigManager2.getInstance().getSessionManager().getTradeTypes();
        for (int i = 0; types != null && i < types.size(); i++) {
            ProductType t = (ProductType) types.get(i);
            if (String.valueOf(t.getType()).equals(type)) {
                return t.getName();
            }
        }
        return "";
    }

    // Configured product code lists: true = cash products, false = wallet products.

    public static String[] getCashAccounts(boolean cash) {
        // Six aliases that return the configured cash or wallet code list.
        return getFinancialProductCodes(cash);
    }

    public static String[] getProductCodes(boolean cash) {
        return getFinancialProductCodes(cash);
    }

    public static String[] getCashFundCodes(boolean cash) {
        return getFinancialProductCodes(cash);
    }

    public static String[] getFilterCodes(boolean cash) {
        return getFinancialProductCodes(cash);
    }

    public static String[] getFundCodes(boolean cash) {
        return getFinancialProductCodes(cash);
    }

    public static String[] getWalletFundCodes(boolean cash) {
        return getFinancialProductCodes(cash);
    }

    /**
     * Both aliases build the same agreement address.
     */
    public static String getIntroduceUrl(int type, String productCode) {
        return getAgreementUrl(type, productCode);
    }

    public static String getProductIntroduceUrl(int type, String productCode) {
        return getAgreementUrl(type, productCode);
    }

    /** Stock codes are the 0x1000 market kind; the lookup said "no such stock code". */
    public static boolean isStockCodeType(int codeType) {
        // Only the market part of the code type is tested; isCombinationCode additionally needs a
        // non-zero low byte. The four aliases below return this same result.
        return CodeTypeMasks.maskMarket(codeType) == 4096;
    }

    public static boolean isStockType(int codeType) {
        return isStockCodeType(codeType);
    }

    public static boolean isStockCodeError(int codeType) {
        return isStockCodeType(codeType);
    }

    public static boolean isNoStockCode(int codeType) {
        return isStockCodeType(codeType);
    }

    public static boolean isInvalidCode(int codeType) {
        return isStockCodeType(codeType);
    }

    /** entrust_bs is not a plain "1" (buy) / "2" (sell), so the row's bs_name is used. */
    public static boolean needsBsName(String entrustBs) {
        // True for null and any value other than exactly "1" or "2".
        return !"1".equals(entrustBs) && !"2".equals(entrustBs);
    }

    /**
     * Overload resolution matters: the String form prints a percent ×100, while formatRate(double)
     * prints a plain three-decimal number.
     */
    public static String formatRate(String ratio) {
        return formatPercentString(ratio);
    }

    public static String formatNumber(double value, int scale) {
        return formatDecimal(value, scale);
    }

    /**
     * Parses first, so non-numeric text throws NumberFormatException and null throws
     * NullPointerException.
     */
    public static String formatDecimal(String value, int scale) {
        return formatDecimal(Double.parseDouble(value), scale);
    }

    /** secu_market of the info server ("83" Shanghai, "90" Shenzhen) as an exchange type. */
    public static String toMarketType(String secuMarket) {
        // The "1" and "2" this yields are the codes getMarketName names as Shanghai and Shenzhen A
        // shares.
        return normalizeBusinessCode(secuMarket);
    }

    public static void showMessage(Context context, String message) {
        DialogHelper.showMessage(context, message);
    }

    public static String convertDateFormat(String value, String fromPattern, String toPattern) {
        // Same behaviour as reformatDate, including returning the input when it does not parse.
        return reformatDate(value, fromPattern, toPattern);
    }

    /** A height for the given design size (designWidth x designHeight) at the screen's width. */
    public static int getScaledHeight(Context context, int designWidth, int designHeight) {
        // The design width stands in for originScreenSize and the design height for width, giving
        // screenWidth × designHeight / designWidth: a 750×300 design on a 1080-pixel screen gives
        // 432.
        return scaleByScreenWidth(context, designWidth, designHeight);
    }

    public static int getRatioHeight(Context context, int designWidth, int designHeight) {
        return scaleByScreenWidth(context, designWidth, designHeight);
    }

    public static String convertMarketType(String secuMarket) {
        return normalizeBusinessCode(secuMarket);
    }

    public static String getMarketType(String secuMarket) {
        return normalizeBusinessCode(secuMarket);
    }

    /** The agency state shown ("正常" / "暂停") back to its code ("0" / "1"). */
    public static String getStatusCode(String stateName) {
        // Only an exact "正常" gives "0"; null and every other text give "1".
        return "正常".equals(stateName) ? "0" : "1";
    }
}
