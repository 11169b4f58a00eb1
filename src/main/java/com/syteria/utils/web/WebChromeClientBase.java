package com.syteria.utils.web;

import android.annotation.SuppressLint;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client that gives the module's web pages a JavaScript object (an instance of the given
 * class, under the given name) as soon as a page starts loading.
 */
public class WebChromeClientBase extends WebChromeClient {
    private final String interfaceName;
    private final Class<?> interfaceClass;
    private WebView injectedInto;

    public WebChromeClientBase(String interfaceName, Class<?> interfaceClass) {
        this.interfaceName = interfaceName;
        this.interfaceClass = interfaceClass;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (injectedInto != view) {
            try {
                view.getSettings().setJavaScriptEnabled(true);
                view.addJavascriptInterface(interfaceClass.getConstructor(WebView.class).newInstance(view), interfaceName);
                injectedInto = view;
                view.reload();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no public (WebView) constructor in " + interfaceClass, e);
            }
        }
        super.onProgressChanged(view, newProgress);
    }
}
