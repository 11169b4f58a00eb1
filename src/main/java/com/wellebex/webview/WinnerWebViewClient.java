package com.wellebex.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.pdf.PDFViewActivity;

import java.util.HashMap;
import java.util.Map;

public class WinnerWebViewClient extends WebViewClient {


    /**
     * Allowed host suffixes. A null list turns the filter off, while an empty array blocks every
     * request that is not a data: URL.
     */
    private String[] whiteList;
    private TextView titleView;

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (url.startsWith("data:") || null == this.whiteList)
            return super.shouldInterceptRequest(view, url);
        else {
            boolean hit = false;
            // Example with whitelist {"example.com"}: "cdn.example.com" and "example.com" pass,
            // but "badexample.com" fails because a subdomain match needs the leading dot. A URL
            // without a host never passes.
            String host = Uri.parse(url).getHost();
            for (String x : this.whiteList) {
                if (host != null && (host.equals(x) || host.endsWith("." + x))) {
                    hit = true;
                    break;
                }
            }
            if (hit) return super.shouldInterceptRequest(view, url);
            // A response with null MIME type, encoding and data gives the page nothing for a
            // blocked request.
            return new WebResourceResponse(null, null, null);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request);
    }

    public void setWhiteList(String[] whiteList) {
        this.whiteList = whiteList;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Stock links and PDF handling apply only when CommonUtils.isConfigValueEmptyC() returns
        // true.
        if (CommonUtils.isConfigValueEmptyC()) {
            if (handleStockLink(view.getContext(), url)) {
                return true;
            }

            //打开pdf
            if (url.endsWith(".pdf")) {
                Intent intent = new Intent(view.getContext(), PDFViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", view.getTitle());
                view.getContext().startActivity(intent);

                return true;
            }
        }
        if (url.startsWith("")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            view.getContext().startActivity(intent);

            return true;
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Every certificate error cancels the load; no SSL error is ever proceeded past.
        handler.cancel();
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        String title = view.getTitle();
        if (titleView != null) {
            if (!TextUtils.isEmpty(title)) {
                if (!title.startsWith("http") && !url.startsWith("data:text/html") && !url.contains(title)) {
                    titleView.setText(title);
                }
            }
        }
        // Other WebView types get the title update but no ready event or resume callback.
        if (view instanceof WinnerWebView) {
            ((WinnerWebView) view).onPageLoaded();
        }
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }


    private boolean handleStockLink(Context context, String url) {
        if (CommonUtils.isBlank(url)) {
            return false;
        }

        if (url.startsWith("client://client.html?")) {
            String[] urls = url.split("\\?");
            String host = urls[0];
            String queryStr = urls[1];
            Map<String, String> query = parseQuery(queryStr);
            String stockcode = query.get("stockcode");
            String marketId = query.get("marketid");

            if (!CommonUtils.isBlank(stockcode) && !CommonUtils.isBlank(marketId)) {
                CodeInfo codeInfo = new CodeInfo();
                codeInfo.setCode(stockcode);
                codeInfo.setCodeType((short) ParseUtils.parseInt(marketId, 0));

                android.content.Intent intent = new android.content.Intent();
                intent.putExtra("stock_key", new Stock(codeInfo));
                ActivityNavigator.startPageWithIntent(context, "", intent);

                return true;
            }
        }
        return false;
    }

    private Map<String, String> parseQuery(String queryStr) {
        Map<String, String> query = new HashMap<String, String>();
        // Pairs are split on '^', not '&'. An entry without '=' throws on qs[1], is logged and
        // skipped. "a=b=c" stores a as b, and a repeated key keeps its last value.
        for (String q : queryStr.split("\\^")) {
            try {
                String[] qs = q.split("=");
                query.put(qs[0], qs[1]);
            } catch (Exception e) {
                LogUtils2.error(e.getMessage());
            }
        }
        return query;
    }

}
