/*
 * Builds a push registration request from the user id and device token, with empty push type and
 * terminal id, and sends it through NetworkClient, which receives the handler and gives back the
 * int result.
 */
package com.wellebex.user.request;

import android.os.Handler;

import com.wellebex.armo.sdk.common.busi.push.PushRegisterRequest;
import com.wellebex.common.network.NetworkClient;

/**
 * 消息推送注册请求
 */
public class RequestSender {
    public static int sendUserRequest(String pushUserId, String clientDeviceToken, Handler handler) {
    	PushRegisterRequest  request = new PushRegisterRequest ();
		request.setPushCtype("");
		request.setPushUserId(pushUserId);
		request.setDeviceToken(clientDeviceToken);
		request.setTerminalId("");

		return NetworkClient.sendBizPacket(request, handler);
	}
}
