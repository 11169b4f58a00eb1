/*
 * Dialog and URL helpers for the stock screens. buildStockPageUrl merges the codes shown on the
 * current NewMyStockView with the saved stock list, then fills them, the device id and a pid into
 * a configured page template. createDialogView fills an AlertDialog with a custom layout whose
 * WebView shows either a remote page or inline HTML, wires the buttons according to onlyOk, and
 * shows the dialog. getDrawableId looks up a drawable by name.
 */
package com.wellebex.newmystock.resource;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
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
import com.wellebex.newmystock.view.NewMyStockView;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 显示常用的弹窗效果
 */
public class WebDialogs {
    private static Resources resources = ConfigManager2.getInstance().getContext()
            .getResources();

    public static String buildStockPageUrl(Context context, String pid) {
        BaseView baseView = ViewRouter.getInstance().getCurrentView();
        List<CodeInfo> currentCodeList = null;
        // Extra codes are taken only when the current routed view is a NewMyStockView; otherwise
        // only the saved list is used.
        if (baseView instanceof NewMyStockView) {
            currentCodeList = ((NewMyStockView) baseView).getExtraCodeInfos(); // 自选股
        }
        ArrayList<CodeInfo> localCodeList = MyStockManager.getMyStockList(); // 自选股

        // 合并当前页面code列表和自选股列表，并去掉重复的
        Set<CodeInfo> set = new HashSet<>();
        // Duplicates are removed through CodeInfo's equals and hashCode, and the HashSet does not
        // keep input order, so codes can appear in the URL in any order.
        if (currentCodeList != null) {
            set.addAll(currentCodeList);
        }
        if (localCodeList != null) {
            set.addAll(localCodeList);
        }

        // With no codes from either source the method returns null instead of a URL, so callers
        // must handle null.
        if (set.size() == 0) {
            return null;
        }
        String stockPage = ConfigManager2.getInstance().getServerConfig().getUrl(UrlConstants.myStockUrl);
        StringBuilder itemsBuilder = new StringBuilder("");
        Iterator<CodeInfo> iterator = set.iterator();
        // A comma follows every code but the last: codes 600000 and 000001 give "600000,000001" in
        // set order.
        while (iterator.hasNext()) {
            CodeInfo next = iterator.next();
            if (iterator.hasNext()) {
                itemsBuilder.append(next.getCode()+",");
            } else {
                itemsBuilder.append(next.getCode());
            }
        }
        stockPage = stockPage.replace("{jy:full_stock_code}", String.valueOf(itemsBuilder)).replace(
                "{app_type}", "android");
        stockPage = stockPage.replace("{openid}", DeviceIdentifier.getInstance(context).getDeviceId()).replace("{pid}", pid);
        // Under the night skin, every ".html" in the URL becomes "_black.html".
        if (SkinManager.getInstance().isCurrentSkin("night")) {
            stockPage = stockPage.replace(".html", "_black.html");
        }
        return stockPage;
    }

    public static int getDrawableId(Context context, String iconname) {
        // Returns 0 when no drawable of that name exists in the app package.
        return context.getResources().getIdentifier(iconname, "drawable", context.getPackageName());
    }

    /**
     * 弹窗样式处理
     *
     * @param context 上下文
     * @param dialog 弹窗
     * @param layoutId 布局方案
     * @param title 标题
     * @param content 内容, 可根据传入值进行页面判断
     * @param onlyOk 是否显示一个按钮 true 确认  false 取消确认
     */
    public static View createDialogView(final Context context, final AlertDialog dialog, int layoutId,
                                        String title, String content, Boolean onlyOk) {
        final View dialogView = View.inflate(context, layoutId, null);
        ((TextView) dialogView.findViewById(R.id.tv_title)).setText(title);
        if (content != null) {
            WebView tvContent = (WebView) dialogView.findViewById(R.id.tv_content);
            tvContent.setVisibility(View.VISIBLE);
            // 如果以http开头就认为是个url，显示webView
            if (content.startsWith("http://") || content.startsWith("https://")) {
                // Remote pages get a 200dp high WebView with JavaScript on and caching off.
                tvContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(200f)));
                tvContent.getSettings().setSavePassword(false);
                tvContent.getSettings().setJavaScriptEnabled(true);
                tvContent.getSettings().setDefaultTextEncodingName("utf-8");
                tvContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                tvContent.loadUrl(content);
            } else {
                // Inline HTML has its line breaks removed and gets a 76dp high WebView with
                // JavaScript off.
                content = content.replace("\n", "");
                tvContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(76f)));
                tvContent.getSettings().setJavaScriptEnabled(false);
                tvContent.getSettings().setDefaultTextEncodingName("utf-8");
                tvContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                // 解决Webview安全隐患
                tvContent.removeJavascriptInterface("searchBoxJavaBridge_");
                tvContent.removeJavascriptInterface("accessibility");
                tvContent.removeJavascriptInterface("accessibilityTraversal");
                tvContent.setWebViewClient(new WebViewClient() {
                    // Set by onReceivedError so that a failed load keeps onPageFinished from
                    // showing the dialog.
                    private boolean loadFailed;

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        loadFailed = true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // The cast requires context to be an Activity for inline content; the
                        // dialog is shown only if loading succeeded and the activity is not
                        // finishing.
                        if (!loadFailed && !((Activity) context).isFinishing()) {
                            dialog.show();
                        }
                    }
                });
                tvContent.addJavascriptInterface(context, "myObject");
                tvContent.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            }
        }

        // onlyOk is a boxed Boolean and must not be null. True hides the two-button bar and shows
        // the single OK button, which gets no listener here; false makes cancel dismiss the
        // dialog.
        if (onlyOk) {
            dialogView.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
            dialogView.findViewById(R.id.btn_only_ok).setVisibility(View.VISIBLE);
        } else {
            dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        // show() runs the dialog's onCreate, which installs AlertDialog's own layout.
        // setContentView must therefore come after it for dialogView to replace that layout.
        dialog.show();
        dialog.setContentView(dialogView);

        return dialogView;
    }
}
