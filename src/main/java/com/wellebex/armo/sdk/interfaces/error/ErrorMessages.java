/*
 * Maps a numeric response error code to a user-facing Chinese message: 0, -1, -101, -106 and
 * -10200 through -10500 in steps of 100 each have their own text, and every other code falls back
 * to a generic message.
 */
package com.wellebex.armo.sdk.interfaces.error;

/**
 * 应答错误编码类
 */
public class ErrorMessages {
	public static String getErrorMessage(int error){
		String errorMessage="";
		switch (error) {
		case 0://发送失败
			errorMessage="发送失败请重试！";
			break;
		case -1://连接关闭
			errorMessage="数据连接关闭";
			break;
		case -10500://网络无法连接
			errorMessage="网络无法连接成功，请稍后重试！";
			break;
		case -10400://无网络信号
			errorMessage="无网络信号或者网络信号不稳定，请稍后重试！";
			break;
		case -10300://网络断开
			errorMessage="网络断开，请稍后重试！";
			break;
		case -10200://网络超时
			errorMessage="网络超时，请稍后重试！";
			break;
		case -101:
			errorMessage="网络不可用!";
			break;
		case -106://认证失败
			errorMessage="与服务器认证失败";
			break;
		default:
			errorMessage="其他错误！";
			break;
		}
		return errorMessage;
	}
}
