/*
 * Builds and posts the authentication request. The license data from the network manager's
 * LicenseConfig is decrypted into a string and placed in the request along with the account and
 * fixed attribute values. The client version, type, unique id and markId from DtkConfig are added
 * as reserved data when they are set. login posts the event through postEventForLogin and returns
 * its id so the caller can match the reply.
 */
package com.wellebex.armo.sdk.common.utils;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.config.LicenseConfig;
import com.wellebex.armo.sdk.common.config.LicenseDecrypter;
import com.wellebex.armo.sdk.common.event.EventFactory;
import com.wellebex.armo.sdk.common.event.LoginRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.net.NetworkManager;

/**
 * 登录处理
 *
 */
public class LoginHelper {
	
	private Object lock = null;
	private INetworkEvent loginEvent = null;
	private NetworkManager networkManager = null;
	private int loginErrorCode = -101;
	private boolean loggedIn = false;
	
	public LoginHelper(NetworkManager networkManager) {
		this.networkManager = networkManager;
		this.lock = new Object();
	}


	/**
	 * 进行服务身份认证操作
	 * @return int
	 * @throws Exception 
	 */
	public int login() throws Exception {
		INetworkEvent e = buildLoginEvent();
		networkManager.postEventForLogin(e);
		
		return e.getEventId();
	}

	/**
	 * 构建服务认证事件
	 * @return INetworkEvent
	 * @throws Exception 
	 */
	public INetworkEvent buildLoginEvent() throws Exception {
		// The cast throws ClassCastException if the factory returns anything other than a
		// LoginRequest.
		LoginRequest request = LoginRequest.class.cast(EventFactory.create("32", "2"));
		LicenseConfig license = networkManager.getEnvironment();
		String algorithm = license.getCipherAlgorithm();
		String content = "";
		byte[] data = license.getLicenseData();
		// Without license data the content stays the empty string; jcc in any letter case selects
		// LicenseDecrypter, and any other algorithm name selects BlowfishDecryptor.
		if (data != null) {
			if ("jcc".equalsIgnoreCase(algorithm)) {
				LicenseDecrypter decrypter = new LicenseDecrypter();
				try {
					content = decrypter.decryptLicense(data, "PASSWORD_PLACEHOLDER");
				} catch (Exception e) {
					throw new Exception("\u8bb8\u53ef\u6587\u4ef6\u89e3\u7801\u5931\u8d25");
				}
			} else {
				try {
					// decryptToString catches its own errors and returns null, so a failed
					// Blowfish decryption reaches the request as null content rather than through
					// this catch.
					content = BlowfishDecryptor.decryptToString(data);
				} catch (Exception e) {
					throw new Exception("\u8bb8\u53ef\u6587\u4ef6\u89e3\u7801\u5931\u8d25");
				}
			}
		}
		request.setStringAttributeValue("57", "1");
		request.setStringAttributeValue("31", content);

		request.setStringAttributeValue("30", license.getAccount());
		
		request.setStringAttributeValue("73", "32");
		
		request.setStringAttributeValue("75", "1");
		
		if(DtkConfig.getInstance().getClientVersion() != null) {
			request.setResveredData("clientVersion", DtkConfig.getInstance().getClientVersion());
		}

		if(DtkConfig.getInstance().getClientType() != null) {
			request.setResveredData("clientType", DtkConfig.getInstance().getClientType());
		}

		if(DtkConfig.getInstance().getClientUnique() != null) {
			request.setResveredData("clientUnique", DtkConfig.getInstance().getClientUnique());
		}

		// NetworkUtils.measureLatency clears markId in DtkConfig, so a login built after a latency
		// test omits it.
		String markid = DtkConfig.getInstance().getMarkId();
		if(markid != null) {
			request.setResveredData("markid", markid);
		}
		
		return request;
	}
}
