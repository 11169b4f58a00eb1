/*
 * Exposes native actions to JavaScript in a web page: the methods marked @JavascriptInterface
 * receive string arguments from the page. forward parses a JSON command and, unless a registered
 * JsFunctionListener claims it, routes type "1" to native page navigation and type "3" with action
 * "capture" to a screenshot shared through WechatShareManager. The other methods open a URL page,
 * close the page, clear cookies before an exit dialog, or start another module. Some of them cast
 * the stored Context to an Activity type, so the object must be built with the hosting activity.
 */
package com.wellebex.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;

import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.json.JSONUtils;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.g.DialogUtils;
import com.wellebex.common.utils.UiUtils;
import com.wellebex.gmubase.widget.PageBaseActivity;
import com.wellebex.jalvirex.JalvirexActionManager;
import com.wellebex.winner.center.CenterControlData;
import com.wellebex.winner.center.CenterNavigator;
import com.wellebex.winner.share.WechatShareManager;
import com.wellebex.winner.share.utils.ShareType;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class JsFunction {
	/**
	 * 调用系统功能使用的basic代号<BR>
	 * 为了保证requestCode的唯一性，每次使用前需要加1
	 */
	private static int RequestCodeBasic = 1000;
	/**
	 * These codes take the counter's value when the class loads: INTENT 1000, CAMERA 9001, IMAGE
	 * 9002, IMAGES 9003; later increments of RequestCodeBasic do not change them.
	 */
	public static int INTENT_REQUEST_CODE = RequestCodeBasic;
	public static int CAMERA_REQUEST_CODE = INTENT_REQUEST_CODE + 8001;
	public static int IMAGE_REQUEST_CODE = CAMERA_REQUEST_CODE + 1;
	public static int IMAGES_REQUEST_CODE = IMAGE_REQUEST_CODE + 1;

	/**
	 * Maps a request code to the JavaScript callback name to answer with; created on the first
	 * registration.
	 */
	private Map<Integer, String> jsCallbackMap;
	private int requestEventId = -1;
	private JsFunctionListener jsFunctionListener;
	private Context mContext;

	public JsFunction(Context mContext) {
		this.mContext = mContext;

	}

	@JavascriptInterface
	public void forward(String result) {
		try {
			// Malformed JSON throws JSONException, which the catch at the end swallows, so a bad
			// command does nothing.
			JSONObject object = new JSONObject(result);
			String type = null;
			Intent i = new Intent();
			String target = null;
			if (object.has("type")) {
				type = object.getString("type");
			}

			if (type == null) {
				return;
			}

			// A listener returning true takes over the command and the built-in types below are
			// skipped.
			if (jsFunctionListener != null) {
				if (jsFunctionListener.onJsFunction(this, type, object)) {
					return;
				}
			}
			// native端的跳转协议
			if (type.equals("1")) {
				String nativePageId = JSONUtils.optString(object, "pageId");
				String param = JSONUtils.optString(object, "param");
				String nativeurl = "native://" + nativePageId + "?" + param;

				CenterControlData data = new CenterControlData();
				data.setEvt(nativeurl);
				CenterNavigator.dispatchCenterData(data, mContext, i);

			} else if (type.equals("3")) {
				target = JSONUtils.optString(object, "target");
				String action = JSONUtils.optString(object, "action");
				if ("capture".equals(action)) {
					// 截屏后分享，target 为 "1" 时分享给微信好友，否则分享到朋友圈
					Bitmap b = UiUtils.captureScreen((Activity) mContext);
					// captureScreen gets mContext cast to Activity, so this path needs an Activity
					// context; a null screenshot shares nothing.
					if (b != null) {
						if ("1".equals(target)) {
							// Both branches share at 150 by 150; only the ShareType id differs.
							WechatShareManager.getInstance()
									.sharePicture(b, ShareType.SHARE_WECHAT.id, 150, 150);
						} else {
							WechatShareManager.getInstance()
									.sharePicture(b, ShareType.SHARE_FRIEND.id, 150, 150);
						}
					}

				}

			}
		} catch (JSONException e) {
		}
	}

	/**
	 * 设置JS调用native接口时的回调接口
	 * 
	 * @param jsFunctionListener
	 */
	public void setJsFunctionListener(JsFunctionListener jsFunctionListener) {
		this.jsFunctionListener = jsFunctionListener;
	}

	/**
	 * 生成带当前时间的String
	 * 
	 * @param transactionid 前缀，可为null
	 */
	private String buildTransaction(String transactionid) {
		// A prefix "img" gives "img" followed by the current epoch milliseconds; null gives just
		// the milliseconds.
		return transactionid == null ? String.valueOf(System
				.currentTimeMillis()) : transactionid
				+ System.currentTimeMillis();
	}

	private int createRequestCode() {
		// Returns the counter's current value and then increments it; the counter is static, so
		// successive codes differ across every JsFunction instance.
		return RequestCodeBasic++ % Integer.MAX_VALUE;
	}

	/**
	 * 注册一个请求码
	 * 
	 * @param code
	 *            请求码
	 * @param callback
	 *            js调用接口返回的时候要将这个请求码带上
	 */
	private void regJsCallBack(int code, String callback) {
		if (jsCallbackMap == null) {
			jsCallbackMap = new HashMap<Integer, String>();
		}
		jsCallbackMap.put(code, callback);
	}

	@JavascriptInterface
	public void forwardUrl(String url) {
		Intent i = new Intent();
		// The page is started with an empty page id and the address in the "url" extra.
		i.putExtra("url", url);
		ActivityNavigator.startPageWithIntent(mContext, "", i);

	}

	public void exitApp() {
		// CookieSyncManager.getInstance fails unless createInstance ran first, so this order is
		// required; cookies are removed and synced before the exit dialog appears.
		CookieSyncManager.createInstance(mContext);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
		DialogUtils.showExitDialog(((Activity) mContext));
	}

	/**
	 * 关闭当前页面
	 * 
	 * @param param
	 *            未使用
	 */
	@JavascriptInterface
	public void onExit(String param) {
		((PageBaseActivity) mContext).finish();
	}

	/**
	 * 启动掌厅
	 */
	@JavascriptInterface
	public void startThinkPalmHall() {
		JalvirexActionManager.getInstance().startPalmHall(mContext);
	}


}
