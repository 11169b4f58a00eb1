package com.wellebex.winner.center.dialog.view;

import android.app.Activity;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.wellebex.common.json.JSONObject;
import com.wellebex.common.json.JSONUtils;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.network.UrlHelper;
import com.wellebex.winner.center.R;
import com.wellebex.winner.center.dialog.base.CenterControlDialog;
import com.wellebex.winner.center.dialog.base.CenterControlDialogCallback;
import com.wellebex.winner.center.dialog.data.CenterControlPopupAboutModel;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class AfficheDialog extends CenterControlDialog {

    private WebView webView;
    private TextView textView;

    /**
     * Set by loadContent, possibly replaced in the network callback, then read by showContent on
     * the UI thread.
     */
    private String content;
    /**
     * "1" shows content as a URL in the WebView, "2" as plain text, and "3" as HTML markup. Any
     * other value leaves both views hidden.
     */
    private String contentType;

    public AfficheDialog(Context context,
            CenterControlPopupAboutModel.ActivityBean.ActivityListBean activityBean,
            CenterControlDialogCallback centerControlDialogCallback) {
        super(context, activityBean, centerControlDialogCallback);
    }

    @Override
    public void init() {
        setContentView(R.layout.center_control_popup_affiche);

        textView = (TextView) findViewById(R.id.content_tv);
        // Lets long plain text scroll inside the TextView itself.
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());

        webView = (WebView) findViewById(R.id.content_web_view);
        // Every followed link is loaded in this same WebView, and returning true stops the system
        // from handling it elsewhere.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // These named JavaScript interfaces are removed before any page is loaded into the
        // WebView.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // LOAD_NO_CACHE makes each load go to the network rather than the WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSavePassword(false);

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 默认隐藏
        textView.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);

        // 加载内容
        loadContent();
    }

    /**
     * Posted with runOnUiThread because it is also called from the OkHttp callback thread, which
     * requires context to be an Activity.
     */
    private void showContent() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (contentType.equals("1")) {
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl(content);
                } else if (contentType.equals("2")) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(content);
                } else if (contentType.equals("3")) {
                    webView.setVisibility(View.VISIBLE);
                    // Base URL and history URL are null, and the markup is decoded as UTF-8 HTML.
                    webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                }
            }
        });
    }

    private void loadContent() {
        contentType = activityBean.getContent_form().getContent_type();
        content = activityBean.getContent_form().getContent();

        if (content.startsWith("richtext://")) {
            // 加载图文内容
            String url = UrlHelper.buildUcUrl("/info/content/get");
            String contentId = content.substring(11).replace("?", "&");
            HttpClient2.get(String.format("%s?content_id=%s", url, contentId), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // On network failure content becomes empty, so the view for the type shows
                    // nothing rather than the richtext reference.
                    content = "";
                    showContent();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String s = response.body().string();
                    JSONObject obj = JSONUtils.parseJSONObject(s);
                    // Only types "2" and "3" rewrite content. Type "3" wraps the returned fragment
                    // in a bare html/body shell for loadDataWithBaseURL.
                    if (contentType.equals("2")) {
                        content = JSONUtils.optString(obj, "content");
                    } else if (contentType.equals("3")) {
                        content = String.format("<html><body>%s</body></html>", JSONUtils.optString(obj, "content"));
                    }
                    showContent();
                }
            });
        } else {
            showContent();
        }
    }
}
