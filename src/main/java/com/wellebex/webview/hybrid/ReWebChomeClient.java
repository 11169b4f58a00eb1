/*
 * Chrome client that passes Lollipop-and-later file chooser requests and page title changes on to
 * an OpenFileChooserCallBack owner such as KeFuHybridActivity.
 */
package com.wellebex.webview.hybrid;

import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ReWebChomeClient extends WebChromeClient {
    /**
     * Must be non-null, because both overrides call it without a check.
     */
    private OpenFileChooserCallBack callBack;
    public ReWebChomeClient(OpenFileChooserCallBack callBack){
        this.callBack=callBack;
    }
    public interface OpenFileChooserCallBack {
        boolean openFileChooserCallBackAndroid5(WebView mWebView, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams);
        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);
        void onReceivedTitle(WebView view, String title);
    }
    // for Android >= 5.0
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        fileChooserParams.getAcceptTypes();
        // The owner's return value goes straight back to the WebView: true means the owner will
        // answer filePathCallback.
        return callBack.openFileChooserCallBackAndroid5(webView,filePathCallback,fileChooserParams);
    }
    @Override
    public void onReceivedTitle(WebView view, String title) {
        // The base handling runs first, and then the owner is told the new title.
        super.onReceivedTitle(view, title);
        callBack.onReceivedTitle(view,title);
    }

}
