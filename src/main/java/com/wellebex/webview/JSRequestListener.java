package com.wellebex.webview;

/**
 * 收到JSRequest之后就会回调这里<BR>
 */
public interface JSRequestListener {
	/**
	 * native向js发送数据
	 * @param response 
	 * @param req 调用的接口名称
	 * @param id_ 一个注册的id
	 * @param error_ 有错误信息就带上
	 */
	void onRequest(int response, String req, int id_, String error_);
}
