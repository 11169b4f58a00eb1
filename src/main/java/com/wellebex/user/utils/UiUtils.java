/*
 * Static UI helpers: reformatting a date string between patterns, a centered custom toast, the
 * current account with null mapped to empty, today's date as year/month/day, a dialog whose body
 * is a WebView loading either a URL or inline HTML, and a password format check. The helpers share
 * no state; each call builds its own formatter, views or pattern.
 */
package com.wellebex.user.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.hs_person.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UiUtils {
    /**
     * Parses with formatFrom and prints with formatTo; on any parse or pattern error it logs the
     * error and returns the input unchanged, so callers get the original text rather than null.
     */
    public static String formatDate(String originDate, String formatFrom, String formatTo) {
        try {
            SimpleDateFormat from = new SimpleDateFormat(formatFrom);
            SimpleDateFormat to = new SimpleDateFormat(formatTo);
            Date date = from.parse(originDate);
            if (null != date) {
                originDate = to.format(date);
            }
        } catch (Exception e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
        return originDate;
    }

    public static void showBindToast(Context context, String message) {
        View view = View.inflate(context, R.layout.bind_show, null);
        TextView textView = (TextView) view.findViewById(R.id.content);
        textView.setText(message);
        Toast toast = new Toast(context);
        // CENTER gravity with zero offsets places the toast in the middle of the screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    public static String getSavedAccount() {
        String account = ConfigManager2.getInstance().getCurrentAccount();
        if (null == account) {
            account = "";
        }
        return account;
    }

    public static String getTodayDate() {
        return buildDate("/");

    }

    private static String buildDate(String splitter) {
        Calendar mCalendar = Calendar.getInstance();
        int year = mCalendar.get(Calendar.YEAR);
        // Calendar months are zero-based, hence the +1; fields are not zero-padded, so March gives
        // 3, not 03.
        int month  = mCalendar.get(Calendar.MONTH) + 1;
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        return "" + year + splitter + month + splitter + day;
    }

    @SuppressLint("JavascriptInterface")
    public static View createDialog(final Context context, final AlertDialog dialog, int contentLayout, String title,
                                    String content, Boolean onlyOk) {
        final View view = View.inflate(context, contentLayout, null);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(title);

        // A null content leaves the WebView as the layout defines it; only the title and buttons
        // are set.
        if(content!=null) {
            WebView tvContent = (WebView) view.findViewById(R.id.tv_content);

            tvContent.setVisibility(View.VISIBLE);
            //以http://或https://开头时按网址加载，否则按html文本显示
            if(content.startsWith("http://")||content.startsWith("https://")){
                // URL content gets a 200dp-tall view with JavaScript on and the cache bypassed.
                tvContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                        .MATCH_PARENT, CommonUtils.dpToPx(200)));
                tvContent.getSettings().setSavePassword(false);
                tvContent.getSettings().setJavaScriptEnabled(true);
                tvContent.getSettings().setDefaultTextEncodingName("utf-8");
                tvContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                tvContent.loadUrl(content);
            }else {
                // Inline text keeps its line breaks by turning each newline into an HTML break
                // tag, and is shown in a 76dp view with JavaScript off.
                content = content.replace("\n", "<br/>");
                tvContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                        .MATCH_PARENT, CommonUtils.dpToPx(76)));
                tvContent.getSettings().setJavaScriptEnabled(false);
                tvContent.getSettings().setDefaultTextEncodingName("utf-8");
                tvContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                tvContent.removeJavascriptInterface("searchBoxJavaBridge_");
                tvContent.removeJavascriptInterface("accessibility");
                tvContent.removeJavascriptInterface("accessibilityTraversal");
                // The client records load errors and shows the dialog on page finish only if none
                // occurred and the activity is not finishing; context must therefore be an
                // Activity, or the cast throws.
                tvContent.setWebViewClient(new WebViewClient() {

                    private boolean loadError = false;

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        loadError = true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        if (!loadError && !((Activity) context).isFinishing()) {
                            dialog.show();
                        }
                    }

                });

                tvContent.addJavascriptInterface(context, "myObject");
                tvContent.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            }
        }

        // onlyOk is a boxed Boolean, so passing null throws on unboxing.
        if (onlyOk) {
            view.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
            view.findViewById(R.id.btn_only_ok).setVisibility(View.VISIBLE);
        } else {//显示两个按钮 取消
            view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }

        // AlertDialog builds its own content when first shown, so the custom view is set after
        // show() to replace it.
        dialog.show();
        dialog.setContentView(view);
        return view;
    }

    public static boolean isValidPassword(String password) {
        if (password == null) {
            return false;
        } else {
            // matches() requires the whole string to fit, so only 6 to 16 letters, digits or
            // underscores pass: "abc_12" is accepted, while "abc12" (five) and "abc-123" (hyphen)
            // are rejected.
            Pattern pattern = Pattern.compile("\\w{6,16}$");
            Matcher matcher = pattern.matcher(password);
            return matcher.matches();
        }
    }
}
