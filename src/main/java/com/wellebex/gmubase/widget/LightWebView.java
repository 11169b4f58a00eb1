package com.wellebex.gmubase.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.utils.GmuUtils;

import org.json.JSONObject;

/**
 * WebView of the light pages: JavaScript and DOM storage on, and composeUrl turns a gmu address
 * into the address to load.
 */
public class LightWebView extends WebView {

    /** Host suffix of pages that live in the app's local packages. */
    private static final String LOCAL_HOST_SUFFIX = ".vhost.light.com";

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

    /**
     * The address to load for a gmu URL ("gmu://web?startPage=...") or a plain address: the
     * start page of the URL, else of the config's input params; http(s) and file addresses stay
     * as they are, pages of a local package host are read from the app's sandbox folder.
     */
    public String composeUrl(String url, GmuConfig config) {
        String startPage = null;
        if (url != null && url.startsWith("gmu://")) {
            startPage = Uri.parse(url).getQueryParameter("startPage");
        } else if (!TextUtils.isEmpty(url)) {
            startPage = url;
        }
        if (TextUtils.isEmpty(startPage) && config != null && config.getInputParams() != null) {
            JSONObject input = config.getInputParams();
            startPage = input.optString("startPage", null);
        }
        if (TextUtils.isEmpty(startPage)) {
            return "";
        }
        String scheme = Uri.parse(startPage).getScheme();
        if (scheme != null && (scheme.startsWith("http") || scheme.equals("file"))) {
            return startPage;
        }
        String host = startPage.contains("/") ? startPage.substring(0, startPage.indexOf('/')) : startPage;
        if (host.endsWith(LOCAL_HOST_SUFFIX)) {
            return "file://" + GmuUtils.getSandBoxPathNoSlash() + "/" + startPage;
        }
        return "http://" + startPage;
    }
}
