package com.wellebex.webview;

import com.wellebex.common.json.JSONObject;

public interface JsFunctionListener {
	/**
	 * 
	 * @param object
	 *            当前JsFunction对象
	 * @param type
	 *            调用native接口的类型
	 * @param request
	 *            调用接口所带的request json 内容
	 * @return 返回true表示已处理，返回false则由 JsFunction 用默认逻辑处理
	 */
	public boolean onJsFunction(JsFunction object, String type,
			JSONObject request);
}
