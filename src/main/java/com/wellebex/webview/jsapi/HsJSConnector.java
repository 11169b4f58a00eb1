/*
 * Bridges a WebView page to native code. Page script calls onJsOverrideUrlLoading with an action
 * URL. On the WebView's thread, the page host is checked against a process-wide set of allowed
 * domains, and then the request goes to the JSRequestListener. Each request gets a key from
 * getActionEx, and the page's callback name is kept under that key until jsCallback removes it and
 * runs callback(action,resp) in the page. sdkJsCallback replies directly to a given callback name
 * after the same host check.
 */
package com.wellebex.webview.jsapi;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.wellebex.webview.JSRequestListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HsJSConnector {
	/**
	 * 注册名称
	 */
	public static final String INTERFACE = "MyWebView";

	/**
	 * Shared by every instance. The setters only add, so domains accumulate for the life of the
	 * process. When the set is empty, the host check is skipped and every page passes.
	 */
	private static Set<String> secureDomains = new HashSet<>();

	public static void setDefaultSecureDomains(Set<String> defaultSecureDomains) {
		if (defaultSecureDomains != null && defaultSecureDomains.size() > 0) {
			secureDomains.addAll(defaultSecureDomains);
		}
	}

	/**
	 * 设置安全连接
	 */
	public static void setSecureDomains(List<String> secureDomains) {
		if (secureDomains != null && secureDomains.size() > 0) {
			HsJSConnector.secureDomains.addAll(secureDomains);
		}
	}

	/**
	 * 获取所有的安全连接
	 */
	public static Set<String> getSecureDomains() {
		return secureDomains;
	}

	private WebView webView;
	private JSRequestListener listener;

	public HsJSConnector(WebView webView, JSRequestListener listener) {
		this.webView = webView;
		this.listener = listener;
	}

	@JavascriptInterface
	public void onJsOverrideUrlLoading(String url) {
		if (listener != null) {
			Uri uri = Uri.parse(url);
			if ("action".equals(uri.getHost())) {
				final int action = uri.getPort();
				final String actionEx = getActionEx(action);
				final String callback = uri.getQueryParameter("callback");
				// The callback is stored before the domain check, so a rejected request still
				// leaves its entry in the map.
				mapActionExToCallback.put(actionEx, callback);
				// Posted because WebView.getUrl must run on the UI thread, while JavaScript
				// interface methods are called on a background thread.
				webView.post(new Runnable() {

					@Override
					public void run() {
						try {
							if (isCheckDomainRequired(action)) {
								if (secureDomains != null && secureDomains.size() > 0) {
									Uri uri = Uri.parse(webView.getUrl());
									boolean secure = false;
									for (String domain : secureDomains) {
										// A host passes if it equals a listed domain or ends with
										// a dot plus that domain: "b.com" admits "a.b.com" but not
										// "ab.com".
										if (domain.equals(uri.getHost()) || uri.getHost().endsWith("." + domain)) {
											secure = true;
											break;
										}
									}

									if (!secure) {
										return;
									}
								}
							}
							listener.onRequest(action, actionEx, -1, uri.getQueryParameter("param"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
	}

	private Map<String, String> mapActionExToCallback = new HashMap<>();

	public void jsCallback(final String actionEx, String resp) {
		// remove makes each callback fire at most once. An unknown or already used key finds
		// nothing, and no script runs.
		final String callback = mapActionExToCallback.remove(actionEx);
		if (!TextUtils.isEmpty(callback)) {
			webView.post(new Runnable() {
				@Override
				public void run() {
					// resp is inserted as raw script, so it must already be a valid JavaScript
					// expression.
					String url = callback + "(" + getAction(actionEx) + "," + resp + ")";
					webView.loadUrl("javascript:" + url);
				}
			});
		}
	}

	public void jsCallback(String actionEx, int resp) {
		jsCallback(actionEx, resp + "}");
	}

	public static String getActionEx(int action) {
		// Action 12 at millisecond 5000 gives "12,5000". Two calls for the same action in the same
		// millisecond give the same key, so the second callback replaces the first in the map.
		return action + "," + System.currentTimeMillis();
	}

	public static int getAction(String actionEx) {
		try {
			// Takes the text before the first comma, so "12,5000" gives 12. A null or non-numeric
			// key yields -1.
			return Integer.parseInt(actionEx.split(",")[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public static void sdkJsCallback(final WebView webView, final int action, final String callback, final String resp) {
		if (webView != null && callback != null) {
			webView.post(new Runnable() {
				@Override
				public void run() {
					// Any exception during the check, e.g. from a null page URL, aborts the
					// callback.
					if (isCheckDomainRequired(action)) {
						try {
							Uri uri = Uri.parse(webView.getUrl());
							if (secureDomains != null && secureDomains.size() > 0) {
								boolean secure = false;
								for (String domain : secureDomains) {
									if (domain.equals(uri.getHost()) || uri.getHost().endsWith("." + domain)) {
										secure = true;
										break;
									}
								}

								if (!secure) {
									return;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}
					}

					String url = callback + "(" + action + "," + resp + ")";
					webView.loadUrl("javascript:" + url);
				}
			});
		}
	}

    /**
     * 所有动作都需要校验域名
     */
    public static boolean isCheckDomainRequired(int action) {
        return true;
    }
}
