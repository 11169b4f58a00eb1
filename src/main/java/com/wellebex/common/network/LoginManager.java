/*
 * Logs in the current session with its stored password and writes what the server returns back
 * into that session. loginWithPassword puts the password into the session's extra-data packet and
 * sends it through RequestHelper.sendRequest. loginHandler runs on the main looper and reads the
 * reply. The account field links the two, so the handler relies on loginWithPassword having set it
 * first.
 */
package com.wellebex.common.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;

public class LoginManager {
	
	public void loginWithPassword() {
		
		try {
			account = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
			BizDataPacket bizPacket = account.getExtraData();
			bizPacket.insertString("password", account.getPassword());
			RequestHelper.sendRequest(bizPacket, loginHandler);
		} catch (Exception e) {
			LogUtils2.error("HSEXCEPTION", e.getMessage());
		}
	}

	// 解析登录请求的返回数据
	private Handler loginHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				if (msg.obj != null && msg.obj instanceof INetworkEvent) {
					INetworkEvent event = (INetworkEvent) msg.obj;
					// Success needs both a zero return code and an error number equal to the
					// string "0"; anything else takes the else branch.
					if (event.getReturnCode() == 0 && event.getErrorNo().equals("0")) {
						BizDataPacket loginResponse = new BizDataPacket(event.getMessageBody());
						account.setSessionNoCopy(loginResponse.getString("UserCode"));
						String sessionNo = loginResponse.getString("session_no");
						if (CommonUtils.isBlank(sessionNo)) {
							// If session_no is blank, SessionNo is read instead, so a reply
							// carrying either key fills the session number.
							sessionNo = loginResponse.getString("SessionNo");
						}
						account.setSessionNo(sessionNo);

						account.setUserParam1(loginResponse.getString("UserParam1"));
						account.setUserParam2(loginResponse.getString("UserParam2"));
						account.setUserParam3(loginResponse.getString("UserParam3"));
                        ConfigManager2.getInstance().getSessionManager().addSession(account, true);

					} else {
						ConfigManager2.getInstance().getSessionManager().getClientData();
					}
				}
			} catch (Exception e) {
				LogUtils2.error("HSEXCEPTION", e.getMessage());
			}
		}

	};

	private ClientSession account;

	
}
