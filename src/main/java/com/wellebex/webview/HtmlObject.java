package com.wellebex.webview;

import android.webkit.JavascriptInterface;

import com.wellebex.webview.hybrid.CallBack;

/**
 * 提供给h5页面调用的接口：回传页面高度、跳转到行情<BR>
 */
public class HtmlObject {
	private CallBack callBack;

	public HtmlObject(CallBack callBack) {
		this.callBack = callBack;
	}

	@JavascriptInterface
	public void returnHeight(String str) {
		try {
			int height = Integer.valueOf(str);
			if (callBack != null) {
				callBack.OnHeightChange(height);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * call by js function
	 * 
	 * @param jsonStr 形如 "代码.市场" 的字符串
	 */
	@JavascriptInterface
	public void callquotation(String jsonStr) {
		if (jsonStr == null) {
			return;
		}
		String[] temp = jsonStr.split("\\.");
		String code = temp[0];
		String market = temp[1];
		if (callBack != null) {
			callBack.forwardByCode(code, market);
		}
	}

	/**
	 * return this name in java can call the function
	 */
	@Override
	@JavascriptInterface
	public String toString() {
		return "egos";
	}
}
