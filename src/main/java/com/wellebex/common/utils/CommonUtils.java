package com.wellebex.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.common.application.CommonApplication;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.HsStock;
import com.wellebex.common.model.Stock;
import com.wellebex.common.model.TradeTime;
import com.wellebex.common.utils.crypto.AesCipher;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Shared helpers: blank checks, number parsing and formatting, screen units, simple dialogs, code
 * type tests and the edition switches read from the settings.
 *
 * Code types follow the quote protocol layout: the high nibble is the market (0x1000 stocks,
 * 0x2000 Hong Kong, 0x3000 OTC funds, 0x4000 futures, 0x7000 options, 0x8000 foreign exchange),
 * the second nibble the exchange (0x1100 Shanghai, 0x1200 Shenzhen, 0x1C00 share transfer system,
 * 0x2600 and 0x2700 the two Hong Kong connects) and the low byte the kind (0 index, 1 A share,
 * 2 B share, 3 bond, 4 fund, 6 on 0x1100 the science board, 8 LOF, 9 ETF).
 */
public class CommonUtils {

    private static final double EPSILON = 1.0E-6;

    private static Context app() {
        return CommonApplication.getApplication();
    }

    // ------------------------------------------------------------------ blank and text checks

    /** Null, empty or only white space. */
    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }

    public static boolean isBlank(Object[] values) {
        return values == null || values.length == 0;
    }

    public static boolean isBlank(Collection<?> values) {
        return values == null || values.isEmpty();
    }

    public static boolean isBlank(Map<?, ?> values) {
        return values == null || values.isEmpty();
    }

    /** Null or of length zero; white space counts as text. */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Collection<?> values) {
        return values == null || values.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> values) {
        return values == null || values.isEmpty();
    }

    public static boolean isEmpty(Object[] values) {
        return values == null || values.length == 0;
    }

    public static boolean isEmptyString(String s) {
        return isBlank(s);
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isBlank(s);
    }

    /** Blank, or the text "null" that servers send for a missing value. */
    public static boolean isNullOrNullText(String s) {
        return isBlank(s) || "null".equalsIgnoreCase(s.trim());
    }

    /** Blank, or a number equal to zero ("0", "0.00"). */
    public static boolean isEmptyOrZero(String s) {
        if (isBlank(s)) {
            return true;
        }
        try {
            return new BigDecimal(s.trim()).signum() == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String getTrimmedText(TextView view) {
        return view == null || view.getText() == null ? "" : view.getText().toString().trim();
    }

    // ------------------------------------------------------------------ number tests and parsing

    public static boolean isNearZero(double v) {
        return Math.abs(v) < EPSILON;
    }

    public static boolean isZeroPrice(double v) {
        return Math.abs(v) < EPSILON;
    }

    public static boolean isGreaterThanEpsilon(double v) {
        return v > EPSILON;
    }

    public static boolean isPositive(double v) {
        return v > EPSILON;
    }

    public static boolean isPositive(String s) {
        return parseDoubleSafe(s) > EPSILON;
    }

    /** A price that cannot be shown: not a number, zero or below. */
    public static boolean isInvalidPrice(double v) {
        return Double.isNaN(v) || Double.isInfinite(v) || v < EPSILON;
    }

    /** A price text that parses as a number above zero. */
    public static boolean isValidPrice(String s) {
        return isFloatString(s) && Double.parseDouble(s.trim()) > EPSILON;
    }

    /** Digits only, with an optional leading minus. */
    public static boolean isIntegerString(String s) {
        return s != null && s.trim().matches("-?\\d+");
    }

    public static boolean isIntegerText(String s) {
        return s != null && s.trim().matches("\\d+");
    }

    /** Digits only. */
    public static boolean isNumeric(String s) {
        return s != null && s.length() > 0 && s.matches("\\d+");
    }

    /** A plain decimal such as "12", "12.5" or "-0.3". */
    public static boolean isFloatString(String s) {
        return s != null && s.trim().matches("-?\\d+(\\.\\d*)?|-?\\.\\d+");
    }

    public static int parseIntSafe(String s) {
        return parseIntOrDefault(s, 0);
    }

    /** Parses an int; a decimal text is cut to its integer part; anything else gives the default. */
    public static int parseIntOrDefault(String s, int def) {
        if (isBlank(s)) {
            return def;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    public static float parseFloatSafe(String s) {
        return (float) parseDoubleSafe(s);
    }

    public static double parseDoubleSafe(String s) {
        if (isBlank(s)) {
            return 0;
        }
        try {
            return Double.parseDouble(s.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Parses a price text exactly (callers catch the NumberFormatException of a bad text). */
    public static double parseScaledFloat(String s) {
        return new BigDecimal(s.trim()).doubleValue();
    }

    /** A protocol value sent as an integer count of price units, divided back into a price. */
    public static float parseFloatDivide(String s, float unit) {
        float v = parseFloatSafe(s);
        return unit == 0 ? v : v / unit;
    }

    public static float parseFloatDivide(String s, int unit) {
        return parseFloatDivide(s, (float) unit);
    }

    public static String removeAll(String s, String part) {
        return s == null ? "" : s.replace(part, "");
    }

    public static String removeLeadingMinus(String s) {
        return s != null && s.startsWith("-") ? s.substring(1) : s;
    }

    public static String substringBefore(String s, String sep) {
        if (s == null) {
            return "";
        }
        int i = s.indexOf(sep);
        return i < 0 ? s : s.substring(0, i);
    }

    public static String[] splitString(String s, String sep) {
        return isBlank(s) ? new String[0] : s.split(java.util.regex.Pattern.quote(sep));
    }

    /** Digits, letters and the underscore only. */
    public static boolean matchesPattern(String s) {
        return s != null && s.matches("[0-9A-Za-z_]+");
    }

    /** A password text: 6 to 16 letters or digits. */
    public static boolean isValidInput(String s) {
        return s != null && s.matches("[0-9A-Za-z]{6,16}");
    }

    // ------------------------------------------------------------------ number formatting

    public static DecimalFormat getTwoDecimalFormat() {
        return new DecimalFormat("0.00");
    }

    /** Rounds a number text half up to the given decimals; a text that is no number is returned as it is. */
    public static String formatNumber(int decimals, String value) {
        if (isBlank(value)) {
            return value;
        }
        try {
            return new BigDecimal(value.trim()).setScale(Math.max(decimals, 0), RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }

    public static String formatNumber(String value, int decimals) {
        return formatNumber(decimals, value);
    }

    public static String formatNumber(int decimals, double value) {
        return formatNumber(decimals, BigDecimal.valueOf(value).toPlainString());
    }

    /** Two decimals. */
    public static String formatNumber(double value) {
        return formatNumber(2, value);
    }

    public static String formatNumber(String value) {
        return formatNumber(2, value);
    }

    /** value divided by divisor, to the given decimals. */
    public static String formatDecimal(String value, int decimals, long divisor) {
        if (isBlank(value) || divisor == 0) {
            return formatNumber(decimals, value);
        }
        try {
            return new BigDecimal(value.trim()).divide(BigDecimal.valueOf(divisor), Math.max(decimals, 0), RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }

    public static String formatThreeDecimals(double value) {
        return formatNumber(3, value);
    }

    public static String formatThreeDecimals(String value) {
        return formatNumber(3, value);
    }

    /** A ratio as a percent with two decimals: 0.0123 gives "1.23%". */
    public static String formatPercent(double ratio) {
        return getTwoDecimalFormat().format(ratio * 100) + "%";
    }

    /** An amount in 亿 or 万 when large, two decimals. */
    public static String formatVolumeLabel(double amount) {
        double abs = Math.abs(amount);
        if (abs >= 1.0E8) {
            return formatNumber(2, amount / 1.0E8) + "亿";
        }
        if (abs >= 1.0E4) {
            return formatNumber(2, amount / 1.0E4) + "万";
        }
        return formatNumber(2, amount);
    }

    public static String formatVolumeLabel(String amount) {
        return isFloatString(amount) ? formatVolumeLabel(Double.parseDouble(amount.trim())) : amount;
    }

    // ------------------------------------------------------------------ dates

    /** yyyyMMdd from a Calendar year, zero-based month and day. */
    public static String buildDateString(int year, int month, int day) {
        return String.format(Locale.US, "%04d%02d%02d", year, month + 1, day);
    }

    /** "20240105" gives "2024/01/05"; other texts are returned as they are. */
    public static String reformatDateSlashes(String date) {
        if (date == null || !date.matches("\\d{8}")) {
            return date;
        }
        return date.substring(0, 4) + "/" + date.substring(4, 6) + "/" + date.substring(6);
    }

    /** A time of day sent as HHmmss (or Hmmss) shown as HH:mm:ss. */
    public static String formatDate(String time) {
        if (time == null || !time.matches("\\d{5,6}")) {
            return time;
        }
        String t = time.length() == 5 ? "0" + time : time;
        return t.substring(0, 2) + ":" + t.substring(2, 4) + ":" + t.substring(4);
    }

    /** Reformats a date text from one pattern to another; a blank source pattern reads epoch milliseconds. */
    public static String formatDate(String value, String fromPattern, String toPattern) {
        if (isBlank(value)) {
            return "";
        }
        try {
            Date d = isBlank(fromPattern) ? new Date(Long.parseLong(value.trim()))
                    : new SimpleDateFormat(fromPattern, Locale.CHINA).parse(value);
            return new SimpleDateFormat(toPattern, Locale.CHINA).format(d);
        } catch (Exception e) {
            return value;
        }
    }

    public static String formatTimestamp(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /** True when a yyyyMMdd date lies before today. */
    public static boolean isDateExpired(String yyyyMMdd) {
        if (yyyyMMdd == null || yyyyMMdd.length() < 8) {
            return false;
        }
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        return yyyyMMdd.substring(0, 8).compareTo(today) < 0;
    }

    /**
     * Minutes of trading from the first open up to the time in the text (its last six digits are
     * HHmmss), counting only the sessions; a time between sessions counts the sessions before it.
     */
    public static int calculateTradingMinutes(String datetime, TradeTime[] tradeTimes) {
        if (datetime == null || datetime.length() < 6 || tradeTimes == null) {
            return 0;
        }
        String t = datetime.substring(datetime.length() - 6);
        int minute = parseIntSafe(t.substring(0, 2)) * 60 + parseIntSafe(t.substring(2, 4));
        int total = 0;
        for (TradeTime tt : tradeTimes) {
            if (tt == null) {
                continue;
            }
            if (minute >= tt.getCloseTime()) {
                total += tt.getCloseTime() - tt.getOpenTime();
            } else if (minute >= tt.getOpenTime()) {
                total += minute - tt.getOpenTime();
                break;
            } else {
                break;
            }
        }
        return total;
    }

    // ------------------------------------------------------------------ masking and names

    /** Keeps the first three and last four characters of a phone number: 138****5678. */
    public static String maskMiddleDigits(String s) {
        if (s == null || s.length() < 8) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.substring(0, 3));
        for (int i = 3; i < s.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(s.substring(s.length() - 4)).toString();
    }

    /** Keeps the first and last four characters of an account, stars between. */
    public static StringBuffer maskString(String s) {
        StringBuffer sb = new StringBuffer();
        if (s == null) {
            return sb;
        }
        if (s.length() <= 8) {
            return sb.append(s);
        }
        sb.append(s.substring(0, 4));
        for (int i = 4; i < s.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(s.substring(s.length() - 4));
    }

    public static String formatAccount(String account) {
        return maskString(account).toString();
    }

    /** Full-width characters (and the ideographic space) turned into their half-width forms. */
    public static String toHalfWidth(String s) {
        if (s == null) {
            return "";
        }
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    public static String formatStockName(String name) {
        return toHalfWidth(name == null ? "" : name.trim());
    }

    public static String formatQuoteName(ExchangeStockQuery query) {
        return query == null ? "" : formatStockName(query.getStockName());
    }

    /** The name from the quote, or for codes with a long name the long one when sent. */
    public static String getDisplayStockName(int codeType, String name, String longName) {
        return isLongNameMarket(codeType) && !isBlank(longName) ? longName.trim() : (name == null ? "" : name.trim());
    }

    /** The stock's name, which the titles and lists show beside its code. */
    public static String getStockDisplayName(CodeInfo stock) {
        String name = stock instanceof Stock ? ((Stock) stock).getStockName() : null;
        return name == null ? "" : name;
    }

    /** Code type and code as stored in the lists (my stocks, recent stocks): "codeType-code". */
    public static String codeInfoToString(CodeInfo codeInfo) {
        return codeInfo == null ? "" : codeInfo.getCodeType() + "-" + codeInfo.getCode();
    }

    /** Reads "codeType-code" back, with any further "-" parts (name, flag) ignored; null when the text is not of that form. */
    public static CodeInfo parseCodeInfo(String s) {
        if (isBlank(s)) {
            return null;
        }
        String[] parts = s.split("-");
        if (parts.length < 2 || parts[0].trim().isEmpty() || parts[1].trim().isEmpty()) {
            return null;
        }
        String type = parts[0].trim();
        if (isIntegerString(type)) {
            return new CodeInfo(parts[1].trim(), Integer.parseInt(type));
        }
        return new CodeInfo(parts[1].trim(), type);
    }

    /** The code with its exchange suffix (600000.SH, 000001.SZ, 00700.HK). */
    public static String getCodeSuffix(CodeInfo codeInfo) {
        if (codeInfo == null) {
            return "";
        }
        int ct = codeInfo.getCodeType();
        String suffix = isShCodeType(ct) ? ".SH" : isSzCodeType(ct) ? ".SZ" : isType8192(ct) ? ".HK" : isType7168(ct) ? ".NQ" : "";
        return codeInfo.getCode() + suffix;
    }

    /** Risk level number to its name: the table of the server setting risk_level_name_relationship (1 to 5, as the
     *  product levels the suitability texts name). */
    public static String getRiskLevelName(String level) {
        switch (level == null ? "" : level.trim()) {
            case "1": return "保守型";
            case "2": return "谨慎型";
            case "3": return "稳健型";
            case "4": return "积极型";
            case "5": return "激进型";
            default: return level == null ? "" : level;
        }
    }

    /** Product risk level (1 to 5) to the disclosure type that AppropriatenessMatchActivity shows; "" when none. */
    public static String mapSortType(String level) {
        String l = level == null ? "" : level.trim();
        return l.matches("[1-5]") ? l : "";
    }

    /**
     * The values of a "key:value;key:value" setting for the comma-separated keys, joined with
     * commas; a key with no entry is shown as it is.
     */
    public static String extractValuesForKeys(String setting, String keys) {
        if (isBlank(keys)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String key : keys.split(",")) {
            String value = key;
            if (setting != null) {
                for (String pair : setting.split(";")) {
                    int i = pair.indexOf(':');
                    if (i > 0 && pair.substring(0, i).trim().equals(key.trim())) {
                        value = pair.substring(i + 1);
                    }
                }
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(value);
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------ screen and text size

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static float dpToPxFloat(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int pxToDp(float px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int spToPx(float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        Resources r = Resources.getSystem();
        int id = r.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? r.getDimensionPixelSize(id) : dpToPx(24);
    }

    public static int getDimensionPx(int dimenId) {
        return app().getResources().getDimensionPixelSize(dimenId);
    }

    /**
     * A text size in sp that lets the text fit: the largest size while the text is at most
     * fitChars characters long, shrinking by one sp per extra character, never below 8.
     */
    public static int estimateTextWidth(int maxSp, int fitChars, String text) {
        int len = text == null ? 0 : text.length();
        return len <= fitChars ? maxSp : Math.max(8, maxSp - (len - fitChars));
    }

    /** As estimateTextWidth, shrinking by two sp per extra character for large headline amounts. */
    public static int estimateTextWidthAdjusted(int maxSp, int fitChars, String text) {
        int len = text == null ? 0 : text.length();
        return len <= fitChars ? maxSp : Math.max(8, maxSp - 2 * (len - fitChars));
    }

    public static float getAdaptiveTextSize(int maxSp, int minSp, String text) {
        int len = text == null ? 0 : text.length();
        return Math.max(minSp, len <= 6 ? maxSp : maxSp - (len - 6));
    }

    public static boolean isMoveBeyondSlop(MotionEvent ev, float downX, float downY, float slop) {
        return Math.abs(ev.getX() - downX) > slop || Math.abs(ev.getY() - downY) > slop;
    }

    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    // ------------------------------------------------------------------ dialogs and messages

    private static CommonSelectDialog show(CommonSelectDialog.Builder b) {
        return b.showAt(0, 0, (int) (0.747 * getScreenWidth()));
    }

    private static CommonSelectDialog.OnDialogClickListener dismissing(final CommonSelectDialog.OnDialogClickListener l) {
        return new CommonSelectDialog.OnDialogClickListener() {
            @Override
            public void onClickListener(CommonSelectDialog dialog) {
                if (l != null) {
                    l.onClickListener(dialog);
                } else if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };
    }

    /** A message with one confirm button that closes it. */
    public static void showMessageDialog(Context context, String message) {
        if (context == null) {
            return;
        }
        show(new CommonSelectDialog.Builder(context).setMessage(message).setConfirmButton("确定", dismissing(null)));
    }

    public static void showAlertDialog(Context context, String message, CommonSelectDialog.OnDialogClickListener listener) {
        show(new CommonSelectDialog.Builder(context).setMessage(message).setConfirmButton("确定", dismissing(listener)));
    }

    public static void showSelectDialogWithButton(Context context, String message, String button, CommonSelectDialog.OnDialogClickListener listener) {
        show(new CommonSelectDialog.Builder(context).setMessage(message).setConfirmButton(button, dismissing(listener)));
    }

    /** A message, left-aligned unless centered, with one confirm button; not cancelable. */
    public static void showSelectDialogWithGravity(Context context, String message, boolean centered, CommonSelectDialog.OnDialogClickListener listener) {
        show(new CommonSelectDialog.Builder(context).setMessage(message).setGravity(centered ? Gravity.CENTER : Gravity.LEFT)
                .setConfirmButton("确定", dismissing(listener)).setCancelable(false));
    }

    public static void showTitledSelectDialog(Context context, String title, String message, String button, CommonSelectDialog.OnDialogClickListener listener) {
        show(new CommonSelectDialog.Builder(context).setTitle(title).setMessage(message).setConfirmButton(button, dismissing(listener)).setCancelable(false));
    }

    /** Cancel on the left, confirm on the right. */
    public static void showDualButtonDialog(Context context, String message, CommonSelectDialog.OnDialogClickListener left, CommonSelectDialog.OnDialogClickListener right) {
        show(new CommonSelectDialog.Builder(context).setMessage(message).setLeftButton("取消", dismissing(left)).setRightButton("确定", dismissing(right)));
    }

    public static void showDualButtonTitledDialog(Context context, String title, String message, String leftText, CommonSelectDialog.OnDialogClickListener left,
                                                  String rightText, CommonSelectDialog.OnDialogClickListener right) {
        show(new CommonSelectDialog.Builder(context).setTitle(title).setMessage(message).setLeftButton(leftText, dismissing(left))
                .setRightButton(rightText, dismissing(right)).setCancelable(false));
    }

    /** Shows the message over the top activity, from any thread. */
    public static void showDialogOnMainThread(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Activity top = ActivityStack.getInstance().getTopActivity();
                if (top != null && !top.isFinishing()) {
                    showMessageDialog(top, message);
                }
            }
        });
    }

    public static void showToast(Context context, String message) {
        ToastUtil.showShortToast(message);
    }

    public static NotificationManager showNotification(Context context, int id, String channel, String title, int icon, String text) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Notification.Builder b = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, channel) : new Notification.Builder(context);
        b.setSmallIcon(icon).setContentTitle(title).setContentText(text).setAutoCancel(true);
        if (launch != null) {
            b.setContentIntent(PendingIntent.getActivity(context, id, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new android.app.NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_DEFAULT));
        }
        nm.notify(id, b.build());
        return nm;
    }

    public static Bitmap captureScreenshot(Activity activity) {
        return activity == null ? null : UiUtils.captureScreen(activity);
    }

    // ------------------------------------------------------------------ app, device, files

    public static boolean isActivityAlive(Context context) {
        return context instanceof Activity ? !((Activity) context).isFinishing() : context != null;
    }

    public static boolean isAppRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo p : list) {
                if (p.processName.equals(context.getPackageName())) {
                    return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /** Finishes every activity and ends the process. */
    public static void exitApp() {
        ActivityStack.getInstance().finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /** Logs out, optionally clears the settings, then exits. */
    public static void exitAppAndClear(boolean clearSettings) {
        clearLoginState();
        if (clearSettings && ConfigManager2.getInstance().getLocalStorage() != null) {
            ConfigManager2.getInstance().getLocalStorage().clearAll();
        }
        exitApp();
    }

    /** Starts the launcher page again as a new task. */
    public static void restartToSplashActivity(Context context) {
        Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (i != null) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(i);
        }
    }

    /** Drops the trade login of the session. */
    public static void clearLoginState() {
        if (ConfigManager2.getInstance().getSessionManager() != null) {
            ConfigManager2.getInstance().getSessionManager().logout();
        }
    }

    /** Stores the user-centre login state (0 none, 1 logged in, 2 logged in by trade account). */
    public static void setLoginState(Context context, int state) {
        if (ConfigManager2.getInstance().getLocalStorage() != null) {
            ConfigManager2.getInstance().getLocalStorage().putString("login_state", String.valueOf(state));
        }
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void deleteRecursively(File f) {
        if (f == null || !f.exists()) {
            return;
        }
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteRecursively(c);
            }
        }
        f.delete();
    }

    public static boolean fileExistsInFilesDir(String name) {
        return !isBlank(name) && new File(app().getFilesDir(), name).exists();
    }

    public static String getFileUrl(String name) {
        return "file://" + new File(app().getFilesDir(), name).getAbsolutePath();
    }

    private static byte[] readAsset(String name) {
        try {
            InputStream in = app().getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
            return new byte[0];
        }
    }

    /** The client certificate store from the assets (its name is hidden in the code and kept as ""). */
    public static byte[] readAssetBytes() {
        return readAsset("");
    }

    /** The licence file from the assets (its name is hidden in the code and kept as ""). */
    public static byte[] readUnlimitedLicense() {
        return readAsset("");
    }

    public static String getLocalIpAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address) {
                        return a.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
        return "";
    }

    public static String getWlanMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if ("wlan0".equalsIgnoreCase(ni.getName()) && ni.getHardwareAddress() != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : ni.getHardwareAddress()) {
                        sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
        return "";
    }

    public static String getMacAddress() {
        String mac = getWlanMacAddress();
        if (isBlank(mac) && app() != null) {
            WifiManager wm = (WifiManager) app().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            mac = info == null ? "" : info.getMacAddress();
        }
        return mac == null ? "" : mac;
    }

    /** An emulator build as the platform reports it. */
    public static boolean isEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for") || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }

    // ------------------------------------------------------------------ url and encoding

    public static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** A gmu url whose startPage parameter is URL-encoded (the part after "startPage="). */
    public static String encodeStartPage(String url) {
        if (url == null) {
            return null;
        }
        int i = url.indexOf("startPage=");
        if (i < 0) {
            return url;
        }
        int s = i + "startPage=".length();
        return url.substring(0, s) + encode(url.substring(s));
    }

    /** The user-centre server address from the settings, followed by the path. */
    public static String buildUcServerUrl(String path) {
        String base = ConfigManager2.getInstance().getPreferences() == null ? "" : ConfigManager2.getInstance().getPreferences().getString("uc_server_url");
        return (base == null ? "" : base) + (path == null ? "" : path);
    }

    public static String encryptAes(String src, String key) {
        return AesCipher.encrypt(src, key);
    }

    /** AES encryption of a parameter, Base64 made URL-safe. */
    public static String encryptParam(String src, String key) {
        String enc = AesCipher.encrypt(src, key);
        return enc == null ? "" : enc.replace('+', '-').replace('/', '_').replace("\n", "");
    }

    // ------------------------------------------------------------------ edition switches

    private static String setting(String key) {
        return ConfigManager2.getInstance().getPreferences() == null ? "" : ConfigManager2.getInstance().getPreferences().getString(key);
    }

    /**
     * The switches below compare the edition setting app_type with a value that the code hides;
     * that value stays "", so each is true only when app_type is empty.
     */
    private static boolean edition() {
        return "".equals(setting("app_type"));
    }

    public static boolean isConfigValueEmpty() { return edition(); }
    public static boolean isConfigValueEmptyB() { return edition(); }
    public static boolean isConfigValueEmptyC() { return edition(); }
    public static boolean isConfigValueEmptyD() { return edition(); }
    public static boolean isConfigValueEmptyE() { return edition(); }
    public static boolean isConfigValueEmptyF() { return edition(); }
    public static boolean isConfigValueEmptyG() { return edition(); }
    public static boolean isConfigValueEmptyH() { return edition(); }
    public static boolean isConfigValueEmptyI() { return edition(); }
    public static boolean isConfigValueEmptyJ() { return edition(); }
    public static boolean isConfigValueEmptyK() { return edition(); }
    public static boolean isConfigValueEmptyL() { return edition(); }
    public static boolean isConfigValueEmptyM() { return edition(); }
    public static boolean isConfigValueEmptyN() { return edition(); }
    public static boolean isConfigValueEmptyP() { return edition(); }
    public static boolean isConfigValueEmptyW() { return edition(); }
    public static boolean isProductMode() { return edition(); }
    public static boolean isFundMode() { return edition(); }
    public static boolean isProductQueryMode() { return edition(); }
    public static boolean isOptionRiskMode() { return edition(); }
    public static boolean isIpoCheckMode() { return edition(); }
    public static boolean isCorpInfoCheckMode() { return edition(); }
    public static boolean isInfoCompleteMode() { return edition(); }
    public static boolean isFullAppropriatenessMode() { return edition(); }
    public static boolean isExtendedProtocolMode() { return edition(); }
    public static boolean isExchangeWithdrawMode() { return edition(); }
    public static boolean isSimpleLoginMode() { return edition(); }
    public static boolean isWebHallEdition() { return edition(); }
    public static boolean isSxVersion() { return edition(); }
    public static boolean isXsdCashRegister() { return edition(); }
    public static boolean isKcbLongNameEnabled() { return edition(); }
    public static boolean isEligibilityCheckRequired() { return edition(); }
    public static boolean isProtocolReadRequired() { return edition(); }
    public static boolean isProtocolVisible() { return edition(); }
    public static boolean isFundCodeFilterEnabled() { return edition(); }
    public static boolean isQualifyErrorIgnored() { return edition(); }
    public static boolean isOtcDateSupported() { return edition(); }
    public static boolean isStockActionEnabled() { return edition(); }
    public static boolean isHtMessageEnabled() { return edition(); }
    public static boolean isOnlineHallEnabled() { return edition(); }
    public static boolean isJalvirexEnabled() { return edition(); }
    public static boolean isDateRangeRestricted() { return edition(); }
    public static boolean useNewRiskInterface() { return edition(); }
    public static boolean isAssureRatioCheckEnabled() { return edition(); }
    public static boolean isShareEnabled() { return edition(); }
    public static boolean isWangtingEnabled() { return edition(); }
    public static boolean needRiskRemind() { return edition(); }
    public static boolean hasNoRmbAccount() { return edition(); }
    public static boolean isSubmitAmountHidden() { return edition(); }
    public static boolean isSubmitBalanceHidden() { return edition(); }
    public static boolean useFixedBackgroundColor() { return edition(); }
    public static boolean isRegisterConfirmEnabled() { return edition(); }
    public static boolean isShareListVisible() { return edition(); }
    public static boolean isAccountLocked() { return edition(); }
    public static boolean isSmsVerifyRequired() { return edition(); }
    public static boolean isOpenAccountEnabled() { return edition(); }
    public static boolean isCrhLoginEnabled() { return edition(); }
    public static boolean isPalmHallEnabled() { return edition(); }
    public static boolean isChannelFlagEnabled() { return edition(); }
    public static boolean isQuerySeatFromPosition() { return edition(); }
    public static boolean isOpStationCheckEnabled() { return edition(); }
    public static boolean isDirectDelistWarning() { return edition(); }
    public static boolean isAccountEncryptEnabled() { return edition(); }
    public static boolean isAuthorityCodeBroker() { return edition(); }
    public static boolean isAuthorityCodeCounter() { return edition(); }
    public static boolean isSumCompactInterest() { return edition(); }
    public static boolean isShowNetValue() { return edition(); }
    public static boolean isServiceUrlSupported() { return edition(); }
    public static boolean isUnlimitedPeriod() { return edition(); }
    public static boolean useWebRiskAssessment() { return edition(); }

    // ------------------------------------------------------------------ code types

    private static int market(int ct) {
        return ct & 0xF000;
    }

    private static int bourse(int ct) {
        return ct & 0xFF00;
    }

    private static int kind(int ct) {
        return ct & 0x00FF;
    }

    private static int ct(CodeInfo c) {
        return c == null ? 0 : c.getCodeType();
    }

    private static boolean isFundKind(int ct) {
        int k = kind(ct);
        return market(ct) == 0x1000 && (k == 4 || k == 8 || k == 9);
    }

    public static boolean isType4096(int ct) { return market(ct) == 0x1000; }
    public static boolean isType7168(int ct) { return bourse(ct) == 0x1C00; }
    public static boolean isType8192(int ct) { return market(ct) == 0x2000; }
    public static boolean isType8960(int ct) { return bourse(ct) == 0x2300; }
    public static boolean isType9728(int ct) { return bourse(ct) == 0x2600; }
    public static boolean isType9984(int ct) { return bourse(ct) == 0x2700; }
    public static boolean isType12288(int ct) { return market(ct) == 0x3000; }

    /** The science board of Shanghai (0x1106). */
    public static boolean isCode4358(int ct) { return ct == 0x1106; }
    public static boolean isCode4358Info(CodeInfo c) { return c != null && isCode4358(c.getCodeType()); }
    public static boolean isProtectPriceRequired(CodeInfo c) { return isCode4358Info(c); }
    public static boolean isLotSizeStock(CodeInfo c) { return isCode4358Info(c); }

    /** Shanghai, as its callers (the repo order page) read it: the 100000 lot and exchange "1", else Shenzhen's 1000 and "2". */
    public static boolean isStockMarket(int ct) { return isShCodeType(ct); }
    public static boolean isShCodeType(int ct) { return bourse(ct) == 0x1100; }
    public static boolean isSzCodeType(int ct) { return bourse(ct) == 0x1200; }
    public static boolean isPrimaryCodeType(int ct) { return isShCodeType(ct); }
    public static boolean isSecondaryCodeType(int ct) { return isSzCodeType(ct); }
    public static boolean isShSzStock(CodeInfo c) { return isShCodeType(ct(c)) || isSzCodeType(ct(c)); }

    /** An index of the stock markets (kind 0). */
    public static boolean isIndexCode(int ct) { return market(ct) == 0x1000 && kind(ct) == 0; }
    public static boolean isEmptyTypeIndex(int ct) { return isIndexCode(ct); }
    public static boolean isNoFuquanType(int ct) { return isIndexCode(ct) || !(isShCodeType(ct) || isSzCodeType(ct)); }
    /** An index of the Hong Kong market. */
    public static boolean isIndexMarket(int ct) { return bourse(ct) == 0x2300; }
    public static boolean isWebIndex(CodeInfo c) { return isIndexMarket(ct(c)); }

    /** A share of the stock markets (A, B or science board), no index, bond or fund. */
    public static boolean isStock(int ct) {
        int k = kind(ct);
        return market(ct) == 0x1000 && (k == 1 || k == 2 || k == 6);
    }
    public static boolean isTwoDecimalCodeType(int ct) { return isStock(ct); }
    public static boolean isQuickPriceCodeType(int ct) { return isStock(ct); }
    public static boolean supportsPriceLimit(int ct) { return isStock(ct) || isFundKind(ct); }
    public static boolean isSpecialStockType(int ct) { return isStock(ct); }
    public static boolean isUntradableCodeType(int ct) { return isIndexCode(ct) || isIndexMarket(ct); }
    public static boolean isExchangeStock(CodeInfo c) { return isStock(ct(c)); }
    public static boolean isDayTradeStock(CodeInfo c) { return kind(ct(c)) == 3; }
    public static boolean isTradableOrDefault(CodeInfo c, boolean def) { return c == null ? def : !isUntradableCodeType(c.getCodeType()); }
    public static boolean checkStock(CodeInfo c, boolean def) { return c == null ? def : !isBlank(c.getCode()); }
    public static boolean isWithoutBlock(CodeInfo c) { return !isStock(ct(c)); }
    public static boolean isWithoutIndustry(CodeInfo c) { return !isStock(ct(c)); }
    public static boolean isNoDetailStock(CodeInfo c) { return isIndexMarket(ct(c)); }
    public static boolean shouldShowGuide(CodeInfo c, boolean def) { return c == null ? def : isStock(c.getCodeType()); }

    /** Bond kind (3) of the stock markets. */
    public static boolean isOpenFund(CodeInfo c) { return market(ct(c)) == 0x1000 && kind(ct(c)) == 3; }
    public static boolean isBondType15(CodeInfo c) { return isOpenFund(c); }
    public static boolean isBondRepo(CodeInfo c) { return isOpenFund(c) && c.getCode() != null && (c.getCode().startsWith("204") || c.getCode().startsWith("1318")); }
    public static boolean isRestrictedStock(CodeInfo c) { return isOpenFund(c); }
    public static boolean isSpecialTradeStock(CodeInfo c) { return isBondRepo(c); }

    /** Fund kinds (fund, LOF, ETF) of the stock markets. */
    public static boolean isTradableStock(CodeInfo c) { return isFundKind(ct(c)); }
    public static boolean isFund(CodeInfo c) { return isFundKind(ct(c)); }
    public static boolean isFund(int ct) { return isFundKind(ct); }
    public static boolean isFundMarket(int ct) { return isFundKind(ct); }
    public static boolean isProductCodeType(int ct) { return isFundKind(ct) || isType12288(ct); }
    public static boolean isClosedFund(int ct) { return market(ct) == 0x1000 && kind(ct) == 4; }
    public static boolean isSpecialFundCode(CodeInfo c) { return isFundKind(ct(c)); }
    public static boolean isStructuredFund(CodeInfo c) { return market(ct(c)) == 0x1000 && kind(ct(c)) == 8; }
    public static boolean isNetValueType(int ct) { return isFundKind(ct) || isType12288(ct); }
    public static boolean hasNetValue(CodeInfo c) { return isNetValueType(ct(c)); }

    /** Hong Kong market. */
    public static boolean isBondCode(CodeInfo c) { return isType8192(ct(c)); }
    public static boolean isHkCode(CodeInfo c) { return isType8192(ct(c)); }
    public static boolean isSpecialMarket(int ct) { return isType8192(ct); }
    public static boolean isHKMultiLevel(int ct) { return isType8192(ct); }
    public static boolean isLongNameMarket(int ct) { return isType8192(ct) || isCode4358(ct); }
    public static boolean isHkConnectStock(CodeInfo c) { return isType9728(ct(c)) || isType9984(ct(c)); }
    public static boolean isBackPushCodeType(int ct) { return isType9728(ct) || isType9984(ct); }
    public static boolean isJoinStock(CodeInfo c) { return isHkConnectStock(c); }

    /** Options market (0x7000). */
    public static boolean isFutureType(int ct) { return market(ct) == 0x7000; }
    public static boolean isOption(int ct) { return market(ct) == 0x7000; }
    public static boolean isOptionStock(CodeInfo c) { return isOption(ct(c)); }
    public static boolean showsFirstLevelOnly(CodeInfo c) { return isOption(ct(c)); }
    public static boolean isFirstLevelVolumeOnly(CodeInfo c) { return isOption(ct(c)); }

    /** Futures market (0x4000). */
    public static boolean isSpecialCode(CodeInfo c) { return market(ct(c)) == 0x4000; }
    public static boolean isFutures(int ct) { return market(ct) == 0x4000; }
    public static boolean isSettlementCodeType(int ct) { return market(ct) == 0x4000 || market(ct) == 0x7000; }
    public static boolean usesPrevClosePrice(CodeInfo c) { return !isSettlementCodeType(ct(c)); }
    public static boolean hasFQPacket(CodeInfo c) { return isStock(ct(c)); }
    public static boolean hasLayerName(int ct) { return isType7168(ct); }

    /** Foreign exchange (0x8000); kind 0 is its index. */
    public static boolean isForex(int ct) { return market(ct) == 0x8000; }
    public static boolean isForexIndex(int ct) { return market(ct) == 0x8000 && kind(ct) == 0; }

    /** Futures and derivatives, as isSpecialCodeType: their change is measured from the previous settlement. */
    public static boolean isSpecialBoard(CodeInfo c) { return isSpecialCodeType(ct(c)); }
    public static boolean isAuctionCodeType(int ct) { return isType7168(ct); }
    public static boolean isAuctionStock(CodeInfo c) { return isType7168(ct(c)); }
    public static boolean isSpecialAuctionStock(CodeInfo c) { return isCode4358Info(c); }
    public static boolean isProtectedCodeType(int ct) { return isStock(ct); }
    public static boolean isSpecialStock(CodeInfo c) { return isType7168(ct(c)); }
    public static boolean isExcludedStock(CodeInfo c) { return isType7168(ct(c)); }

    /** Futures (0x4000) and the derivative markets 0x7300-0x7600 (as DdxItemList counts them): traded as futures, settled. */
    public static boolean isSpecialCodeType(int ct) { return isFutures(ct) || (bourse(ct) >= 0x7300 && bourse(ct) <= 0x7600); }

    /** An error number that asks for no further prompt ("0" or blank). */
    public static boolean isSpecialCodeType(String errorNo) { return isBlank(errorNo) || "0".equals(errorNo.trim()); }

    // ------------------------------------------------------------------ quote states

    /** A quote with no price today, or a stock whose stop flag is set: stopped trading. */
    public static boolean isStopped(HsStock stock) {
        return stock == null || (stock instanceof Stock && ((Stock) stock).getStopFlag() != 0) || isNearZero(stock.getNewPrice());
    }

    // ------------------------------------------------------------------ events to other modules

    /** Opens the user-centre login page when the user is not logged in; code 1 is the bind-account flow. */
    public static void postBindEvent(Context context, int code) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.wellebex.common.event.EventMessage("user_module", "bind_account" + code));
    }

    public static void postLoginEvent(Context context) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.wellebex.common.event.EventMessage("user_module", "login"));
    }

    public static void postHandleGtEvent(Context context, String message) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.wellebex.common.event.EventMessage("push_module", message));
    }

    public static void postOpenRemindEvent(Context context, Object data) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.wellebex.common.event.EventMessage("quote_module", "open_remind"));
    }

    /** Asks the trade home to refresh. */
    public static void triggerRefresh() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.wellebex.common.event.EventMessage("trade_module", "refresh_tradehomeview"));
    }

    /** The science-board price cage notice for a buy order. */
    public static String getPriceLimitHigh(Context context) {
        return "买入申报价格不得高于基准价格的102%，超出将被视为无效申报";
    }

    /** The science-board price cage notice for a sell order. */
    public static String getPriceLimitLow(Context context) {
        return "卖出申报价格不得低于基准价格的98%，超出将被视为无效申报";
    }
}
