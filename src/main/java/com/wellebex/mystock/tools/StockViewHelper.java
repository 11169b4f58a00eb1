/*
 * Static helpers for the stock list screens: label setters that put a short text and a colour on a
 * TextView, bit tests on market codes that decide which markers apply, a builder for dialogs whose
 * body is a WebView, and a builder for the stock page URL from held and saved codes. Every label
 * setter shares one tint-or-replace step on the background, reading colours from Resources
 * captured once when the class loads.
 */
package com.wellebex.mystock.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.base.BaseView;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.constants.UrlConstants;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.router.ViewRouter;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.MyStockManager;
import com.wellebex.common.utils.system.DeviceIdentifier;
import com.wellebex.hs_quote.R;
import com.wellebex.mystock.view.MyStockView;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class StockViewHelper {
    /**
     * Read when the class is first loaded, so ConfigManager2 must already hold a Context by then;
     * every colour lookup below goes through it.
     */
    private static Resources resources = ConfigManager2.getInstance().getContext().getResources();

    /** 设置  融资融券   标志 */
    public static void setMarginLabel(CodeInfo codeInfo , TextView tvStockMargin) {
        tvStockMargin.setText("融");
        // A GradientDrawable background, such as a rounded shape, is recoloured in place so its
        // shape is kept; any other background is replaced by a flat colour resource.
        if (tvStockMargin.getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) tvStockMargin.getBackground()).setColor(resources.getColor(R.color.common_stock_margin));
        } else {
            tvStockMargin.setBackgroundResource(R.color.common_stock_margin);
        }
    }

    /** 设置  CDR  标志 */
    public static void setCdrLabel(CodeInfo codeInfo , TextView tvStockCDR) {
        tvStockCDR.setText("CDR");
        if (tvStockCDR.getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) tvStockCDR.getBackground()).setColor(resources.getColor(R.color.common_3482F5));
        } else {
            tvStockCDR.setBackgroundResource(R.color.common_3482F5);
        }
    }

    /** 设置  科创板  标志 */
    public static void setTechLabel(CodeInfo codeInfo , TextView tvStockTech) {
        tvStockTech.setText("科");
        if (tvStockTech.getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) tvStockTech.getBackground()).setColor(resources.getColor(R.color.common_58BEEC));
        } else {
            tvStockTech.setBackgroundResource(R.color.common_58BEEC);
        }
    }

    public static void setUkLabel(CodeInfo codeInfo , TextView tvStockUk) {
        tvStockUk.setText("UK");
        if (tvStockUk.getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) tvStockUk.getBackground()).setColor(resources.getColor(R.color.common_7258FD));
        } else {
            tvStockUk.setBackgroundResource(R.color.common_7258FD);
        }
    }

    /*
     * 新三板创新层标识
     */
    public static void setInnovationLabel(CodeInfo codeInfo , TextView tvStockUk) {
        tvStockUk.setText("创新");
        if (tvStockUk.getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) tvStockUk.getBackground()).setColor(resources.getColor(R.color.common_58BEEC));
        } else {
            tvStockUk.setBackgroundResource(R.color.common_58BEEC);
        }
    }

    /*****
     * A,H联通或中概股
     */
    public static void setConnectLabel(CodeInfo codeInfo, TextView tvStockUk) {
        tvStockUk.setText("通");
        if (tvStockUk.getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) tvStockUk.getBackground()).setColor(resources.getColor(R.color.common_stock_hkandA));
        } else {
            tvStockUk.setBackgroundResource(R.color.common_stock_hkandA);
        }
    }

    /*****
     * Q和O标识
     */
    public static void setQoLabel(boolean isQ, TextView tvStockUk) {
        // isQ true shows Q and false shows O; both letters use the same colour.
        if(isQ) {
            tvStockUk.setText("Q");
        }
        else{
            tvStockUk.setText("O");
        }
        if (tvStockUk.getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) tvStockUk.getBackground()).setColor(resources.getColor(R.color.common_f99708));
        } else {
            tvStockUk.setBackgroundResource(R.color.common_f99708);
        }
    }

    /** Extra-marker label of the list: Q for the first extra marker, O for the second. */
    public static void setExtraMarker(boolean isSecond, TextView tv) {
        setQoLabel(!isSecond, tv);
    }

    /** 设置  科创板  标志 (the STAR-market label). */
    public static void setStarMarketLabel(CodeInfo codeInfo, TextView tv) {
        setTechLabel(codeInfo, tv);
    }

    /** Special-tag label (CDR). */
    public static void setSpecialTagLabel(CodeInfo codeInfo, TextView tv) {
        setCdrLabel(codeInfo, tv);
    }

    /** 设置  可转融券  标志 */
    public static void setLendingLabel(CodeInfo codeInfo, TextView tv) {
        setLabel(tv, "转", R.color.common_stock_margin);
    }

    /** 设置  可质押  标志 */
    public static void setPledgeLabel(CodeInfo codeInfo, TextView tv) {
        setLabel(tv, "质", R.color.common_58BEEC);
    }

    /** 设置  非质押  标志 */
    public static void setNonPledgeLabel(CodeInfo codeInfo, TextView tv) {
        setLabel(tv, "非质", R.color.common_f99708);
    }

    /** The pledgeable marker bits (see isMarketCodeA). */
    public static boolean isPledgeMarker(long marker) {
        return isMarketCodeA(marker);
    }

    /** The non-pledgeable marker bits (see isMarketCodeB). */
    public static boolean isNonPledgeMarker(long marker) {
        return isMarketCodeB(marker);
    }

    /**
     * Sets the text first, then the colour; colorRes is a resource id, resolved through the shared
     * Resources only when the background is a GradientDrawable.
     */
    private static void setLabel(TextView tv, String text, int colorRes) {
        tv.setText(text);
        if (tv.getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) tv.getBackground()).setColor(resources.getColor(colorRes));
        } else {
            tv.setBackgroundResource(colorRes);
        }
    }

    /**
     * Builds the body of dialog from layout, fills the title and optional WebView content, wires
     * the buttons and installs the view into dialog, returning the inflated view; the layout needs
     * tv_title, tv_content as a WebView, and the button ids used by whichever branch runs.
     */
    @SuppressLint("JavascriptInterface")
    public static View createDialogView(Context context, AlertDialog dialog, int layout, String title, String content, Boolean showButton){
        View view = View.inflate(context, layout, null);
        TextView tv_title =(TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(title);

        // Null content leaves the WebView at the visibility the layout gives it; only non-null
        // content makes it visible.
        if(content!=null){
            WebView webView = (WebView)view.findViewById(R.id.tv_content);
            webView.setVisibility(View.VISIBLE);
            if(content.startsWith("http://") || content.startsWith("https://")){
                webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(200.0F)));
                webView.getSettings().setSavePassword(false);

                webView.getSettings().setJavaScriptEnabled(true);// 支持js
                webView.getSettings().setDefaultTextEncodingName("utf-8");
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                webView.loadUrl(content);
            }else{
                // Example: "a\nb" becomes "a<br/>b", so line breaks survive HTML rendering in the
                // 76dp-high view.
                String data = content.replace("\n", "<br/>");//换行是 <br>
                webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(76.0F)));
                webView.getSettings().setJavaScriptEnabled(false);
                webView.getSettings().setDefaultTextEncodingName("utf-8");
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
                // The client records any load error and, in onPageFinished, shows the dialog only
                // when none occurred and the host is not finishing; context is cast to Activity
                // there, so it must be one.
                webView.setWebViewClient(new WebViewClient() {

                    private boolean hasError;

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        hasError = true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        if (!hasError && !((Activity)context).isFinishing())
                            dialog.show();
                    }
                });
                // On API 17 and above, context is exposed to the page under the name myObject.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    webView.addJavascriptInterface(context, "myObject");
                }
                webView.loadDataWithBaseURL(null, data, "text/html"  , "utf-8", null);
            }
        }

        // showButton true hides the two-button bar ll_bottom and shows the single btn_only_ok;
        // otherwise btn_cancel is wired to dismiss the dialog.
        if(showButton){
            View mlayout = view.findViewById(R.id.ll_bottom);
            mlayout.setVisibility(View.GONE);
            mlayout = view.findViewById(R.id.btn_only_ok);
            mlayout.setVisibility(View.VISIBLE);
        }
        else{
            view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        // show comes before setContentView because AlertDialog builds its own layout when first
        // shown, and setting the content afterwards replaces it.
        dialog.show();
        dialog.setContentView(view);
        return view;
    }

    /**
     * Returns null when there are no codes at all; otherwise returns the myStockUrl template with
     * its placeholders filled.
     */
    public static String buildStockPageUrl(Context context, String pid){
        // Held codes come in only when the current view is a MyStockView; on any other screen only
        // the saved list is used.
        BaseView baseView = ViewRouter.getInstance().getCurrentView();
        List<CodeInfo> holdCodeInfos = null;
        if(baseView instanceof MyStockView){
            holdCodeInfos = ((MyStockView)baseView).getHoldCodeInfos();
        }
        ArrayList<CodeInfo> myStocks = MyStockManager.getMyStockList();
        // The HashSet merges both lists, so a code both held and saved appears once, as decided by
        // CodeInfo's equals and hashCode; it also means the joined order is not fixed.
        Set<CodeInfo> builds = new HashSet<>();
        if(holdCodeInfos!=null){
            builds.addAll(holdCodeInfos);
        }
        if(myStocks!=null){
            builds.addAll(myStocks);
        }
        if(builds.size()==0)
            return null;
        String url = ConfigManager2.getInstance().getServerConfig().getUrl(UrlConstants.myStockUrl);
        StringBuilder codeBuilder = new StringBuilder("");
        // Joins codes with commas and no trailing comma: codes 600000 and 000001 give
        // "600000,000001" or the reverse, depending on set iteration.
        for(Iterator<?> it = builds.iterator(); it.hasNext(); ){
            CodeInfo codeInfo = (CodeInfo)it.next();
            if (it.hasNext()) {
                codeBuilder.append(codeInfo.getCode() +",");
            } else {
                codeBuilder.append(codeInfo.getCode());
            }
        }
        // Each replace changes every occurrence and does nothing when the placeholder is absent;
        // pid must not be null, since String.replace rejects a null replacement.
        url = url.replace("{jy:full_stock_code}", codeBuilder + "").replace("{app_type}", "android")
                .replace("{openid}", DeviceIdentifier.getInstance(context).getDeviceId()).replace("{pid}", pid);
        // Under the night skin each ".html" in the URL becomes "_black.html", so page.html turns
        // into page_black.html.
        if(SkinManager.getInstance().isCurrentSkin("night")){
            url = url.replace(".html","_black.html");
        }
        return url;
    }

    /**
     * 市场是A股
     * @param market 市场代码
     */
    public static boolean isMarketCodeA(long market){
        // Masks bits 40 to 43 and requires them to equal binary 1000: 0x80000000000 passes, while
        // 0x90000000000, which also sets bit 40, fails.
        return (market&0xf0000000000L) == 0x80000000000L;
    }

    /**
     * 市场是B股
     * @param market 市场代码
     */
    public static boolean isMarketCodeB(long market){
        // Same test on bits 12 to 15: 0x8000 and 0x18000 pass, 0xC000 fails because bit 14 is set.
        return (market&0xf000L) == 0x8000L;
    }

}
