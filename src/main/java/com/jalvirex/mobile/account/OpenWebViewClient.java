/*
 * Handles page loads and navigation for an Android WebView and passes error-page events to an
 * ErrorPageEventListener. When a load fails, onReceivedError replaces the page with a local error
 * page, chosen by network state, and then tells the listener. Links on that page whose URLs carry
 * a back or reload marker are caught in shouldOverrideUrlLoading and become onBack or onReload
 * calls instead of loads. The listener is shared state set through setErrorPageEventListener.
 * Until it is set, the error page and the link interception still work, but no events reach
 * anyone.
 */
package com.jalvirex.mobile.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.thinkive.framework.util.Log;
import com.android.thinkive.framework.util.NetWorkUtil;
import com.jalvirex.mobile.account.base.TKOpenPluginConfig;

public class OpenWebViewClient extends WebViewClient implements ErrorPageWebViewClient {

    /**
     * Used for the network check and for starting the dialer activity.
     */
    private Context mContext;
    /**
     * Null until setErrorPageEventListener is called, so each callback checks it before use.
     */
    private ErrorPageEventListener errorPageEventListener;

    public OpenWebViewClient(Context context) {
        this.mContext = context;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.d("asos2 >>> onPageFinished == " + url);
        // The error pages loaded by onReceivedError also finish here, so the listener gets
        // onPageFinished for them after onError.
        super.onPageFinished(view, url);
        if (errorPageEventListener != null) {
            errorPageEventListener.onPageFinished(view);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.d("asos2 >>> onPageStarted == " + url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only the connect, file-not-found, host-lookup, I/O, timeout and unknown codes add an
        // English reason; every other code logs this prefix alone.
        String errorMsg = "web页面异常了：";
        switch (errorCode) {
            case ERROR_AUTHENTICATION:
                break;                          // 服务器或代理认证失败
            case ERROR_BAD_URL:
                break;                           // 错误的URL
            case ERROR_CONNECT:
                errorMsg += "Failed to connect to the server";
                break;                          // 服务器ip访问失败
            case ERROR_FAILED_SSL_HANDSHAKE:
                break;                  // SSL握手失败
            case ERROR_FILE:
                break;                                  // 访问文件错误
            case ERROR_FILE_NOT_FOUND:
                errorMsg += "File not found";
                break;                       // 服务器上文件没有没访问到
            case ERROR_HOST_LOOKUP:
                errorMsg += "Server or proxy hostname lookup failed";
                break;           // 服务器域名解析失败
            case ERROR_IO:
                errorMsg += "Failed to read or write to the server";
                break;                              // 服务器端读写失败
            case ERROR_PROXY_AUTHENTICATION:
                break;    // 代理认证失败
            case ERROR_REDIRECT_LOOP:
                break;                  // 循环定向太多
            case ERROR_TIMEOUT:
                errorMsg += "Connection timed out";
                break;                                // 服务器连接超时
            case ERROR_TOO_MANY_REQUESTS:
                break;                // 一段时间内发送过多请求
            case ERROR_UNKNOWN:
                errorMsg += "Generic error";
                break;                                 // 未知错误
            case ERROR_UNSUPPORTED_AUTH_SCHEME:
                break;    // 不支持的认证方案
            case ERROR_UNSUPPORTED_SCHEME:
                break;                // 不支持的访问方案
            default:
                break;
        }
        Log.e(errorMsg);
        // The page is the configured directory plus a file name: a directory "d" gives
        // "d/nowifi.html" when offline and "d/404.html" otherwise, whatever the error code.
        String errorViewDir = TKOpenPluginConfig.getErrorViewDir();
        try {
            if (!NetWorkUtil.isNetworkConnected(mContext)) {
                view.loadUrl(errorViewDir + "/nowifi.html");
            } else {
                view.loadUrl(errorViewDir + "/404.html");
            }
        } catch (Exception e) {
            // A failed error-page load is only printed, so the listener below is still notified.
            e.printStackTrace();
        }
        if (errorPageEventListener != null) {
            // Runs after the error page load is requested, so the listener reacts while that page
            // is loading.
            errorPageEventListener.onError(view);
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Leaves the decision to the base class, whose default cancels the load.
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d("asos2 >>> shouldOverrideUrlLoading == " + url);
        // Returning true stops the WebView loading the URL; this matches the literal text
        // "javascripts:void(0)" anywhere in the URL.
        if (url.contains("javascripts:void(0)")) {
            return true;
        }
        // Checked before the markers, so a tel: URL goes to the dialer even if it contains a
        // marker.
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                mContext.startActivity(intent);
            } catch (android.content.ActivityNotFoundException e) {
                e.printStackTrace();
            }
            // True even when no app can handle the intent, so the WebView never tries to load the
            // tel: URL itself.
            return true;
        }
        // Markers match as substrings anywhere in the URL, and the load is cancelled even with no
        // listener set, so the link then does nothing.
        if (url.contains("fxc_kh_error_back") || url.contains("tk_web_error_back")) {
            if (errorPageEventListener != null) {
                errorPageEventListener.onBack(view);
            }
            return true;
        }
        if (url.contains("fxc_kh_error_reload") || url.contains("tk_web_error_reload")) {
            if (errorPageEventListener != null) {
                errorPageEventListener.onReload(view);
            }
            return true;
        }
        // Any other URL gets the base class's default decision.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Both overloads return what the base class returns, null by default, so the WebView
        // fetches every resource itself.
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public void setErrorPageEventListener(ErrorPageEventListener errorPageEventListener) {
        // Replaces any earlier listener; passing null turns off all listener notifications.
        this.errorPageEventListener = errorPageEventListener;
    }

}
