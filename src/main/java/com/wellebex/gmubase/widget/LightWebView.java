package com.wellebex.gmubase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.utils.GmuUtils;

/**
 * WebView of the light pages: JavaScript and DOM storage on, and composeUrl turns a gmu address
 * into the address to load.
 */
public class LightWebView extends WebView {

    public LightWebView(Context context) {
        super(context);
        init();
    }

    public LightWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /** The address to load for a gmu URL or a plain address (see GmuUtils.composeUrl). */
    public String composeUrl(String url, GmuConfig config) {
        return GmuUtils.composeUrl(url, config);
    }
}
