/*
 * Builds request packets and hands them to NetworkClient, returning or discarding what
 * NetworkClient gives back. Requests sent through sendRequest or sendRequestWithOptions first pass
 * through addCommonParams. That method fills in account fields from the current session and stamps
 * device and client-version fields on every call. sendLogin, sendStringRequest, sendHeartbeat, the
 * quote senders and sendVerifyCode skip that step. addCommonParamsWithAccount does the same
 * filling from a session passed in. All state read here comes from ConfigManager2's session
 * manager, preferences and local storage.
 */
package com.wellebex.common.network;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.codes.MarketPrefixes;
import com.wellebex.armo.sdk.common.event.EventFactory;
import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.funds.DynamicPasswordRequest;
import com.wellebex.armo.sdk.common.busi.macs.ClientInfoPacket;
import com.wellebex.armo.sdk.common.busi.macs.FileContentPacket;
import com.wellebex.armo.sdk.common.busi.macs.MarkerListPacket;
import com.wellebex.armo.sdk.common.busi.macs.SiteNameQuery;
import com.wellebex.armo.sdk.common.busi.option.SecondaryAuthRequest;
import com.wellebex.armo.sdk.common.busi.quote.MarketSummaryPacket;
import com.wellebex.armo.sdk.common.busi.quote.TrixRequest;
import com.wellebex.armo.sdk.common.busi.request2.LoginRequest2;
import com.wellebex.armo.sdk.common.busi.request3.LoginResponse;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.net.NetworkCallback;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;

import java.util.ArrayList;

/**
 * 请求组包及发送的包装类。
 */
public class RequestHelper {
	
	public static void sendLogin(String clientVersion, String requestVersion,
			String systemVersion, String testServer, Handler handler){

		// If clientVersion is null or not a plain long, for example "7.0", parsing throws and the
		// version sent stays 0 after the error is logged.
		long ver = 0;
		try {
			ver = Long.parseLong(clientVersion);
		} catch (Exception e) {
			LogUtils2.error("HSEXCEPTION", e.getMessage());
		}

		ClientInfoPacket request = new ClientInfoPacket();
		request.setType(1L);
		request.setClientVersion(ver);
		request.setRequestVersion(requestVersion);
		request.setSystemVersion(systemVersion);
		request.setAppVersion("7.0.0.1");
        request.setTestServer(testServer);
		request.setReserved(0L);

		// Sent directly, so none of the session or device parameters from addCommonParams are
		// added.
		NetworkClient.sendBizPacket(request, handler);
	}

	/**
	 * msg travels as the file name of a FileContentPacket, with no common parameters added.
	 */
	public static int sendStringRequest(final String msg, Handler handler) {
		FileContentPacket request = new FileContentPacket();
		request.setFileName(msg);

		return NetworkClient.sendBizPacket(request, handler);
	}

	public static int sendDefaultRequest(Handler handler, boolean useNum) {
		SiteNameQuery command = new SiteNameQuery();
		// With useNum true the query goes through sendRequest and gets the common parameters;
		// otherwise it is sent bare. sendRequest passes false for useRequestNum, so neither path
		// adds a request_num default.
		if (useNum) {
			return sendRequest(command, handler);
		}
		else {
			return NetworkClient.sendBizPacket(command, handler);
		}
	}

	public static int sendRequest(BizDataPacket packet, Handler handler) {
		return sendRequestWithOptions(packet, handler, false);
	}

	public static int sendRequestWithOptions(BizDataPacket packet, Handler handler, boolean useRequestNum) {
		// Common parameters are added before the request_num check, and the same flag is passed on
		// to NetworkClient.sendPacket.
		addCommonParams(packet);
		if (useRequestNum && packet != null) {
			String reqNum = packet.getString("request_num");
			// A caller-supplied request_num is kept; only a blank or missing one becomes "1000",
			// so "25" stays "25".
			if (CommonUtils.isBlank(reqNum)) {
				packet.insertString("request_num", "1000");
			}
		}

		return NetworkClient.sendPacket(packet, handler, useRequestNum);
	}


	/**
	 * Sends an empty MarkerListPacket without common parameters and discards NetworkClient's
	 * return value.
	 */
	public static void sendHeartbeat(Handler handler) {
		MarkerListPacket command = new MarkerListPacket();
		NetworkClient.sendBizPacket(command, handler);
	}

	/**
	 * Only marks the given event for quote push and installs pushReceiver as NetworkClient's push
	 * listener. Nothing is sent here, so the caller must still send the event, as sendQuoteRequest
	 * does.
	 */
	public static void subscribeQuote(INetworkEvent request, String stockCodeInfo, NetworkCallback pushReceiver) {
		request.setQuoteSubscribe("101", stockCodeInfo);
		NetworkClient.setPushListener(pushReceiver);
	}

	public static void subscribeMarket(int marketNo, Handler handler) {
		INetworkEvent event = EventFactory.createEmpty();
		event.setSubSystemNo(109);
		event.setFunctionId(2561);
		// The market number is sent as its decimal string, so 3 becomes "3", with an empty second
		// value.
		event.setQuoteSubscribe(marketNo + "", "");
		NetworkClient.sendEvent(event, handler);
	}

	/**
	 * Inserts only when both key and value are non-blank, so a blank session value never adds or
	 * overwrites an entry.
	 */
	private static void putParamIfPresent(BizDataPacket bizPacket, String key, String value) {
        if (!CommonUtils.isBlank(value) && !CommonUtils.isBlank(key)) {
            bizPacket.insertString(key, value);
        }
	}

    public static void addCommonParams(BizDataPacket requestCommand) {
        // Packets of these four types skip every session and account-type field; the 602 override
        // and the device fields below still apply to them.
        if (!(requestCommand instanceof LoginResponse) && !(requestCommand instanceof DynamicPasswordRequest) &&
        		!(requestCommand instanceof LoginRequest2) && !(requestCommand instanceof SecondaryAuthRequest)) {

            // 已登录时补充当前会话的账户信息
            if (ConfigManager2.getInstance().getSessionManager().isLoggedIn()
					&& ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo() != null) {

				// fund_account and password are filled only when the packet lacks them, so caller
				// values win. The later fields overwrite whatever the packet holds whenever the
				// session has a non-blank value.
				String fundAccount = requestCommand.getString("fund_account");
                if (fundAccount == null || fundAccount.length() == 0) {
					putParamIfPresent(requestCommand, "fund_account", ConfigManager2.getInstance().getSessionManager().getCurrentSession().getFundAccount());
                }
                if (CommonUtils.isBlank(requestCommand.getString("password"))) {
                    putParamIfPresent(requestCommand, "password",
							ConfigManager2.getInstance().getSessionManager().getCurrentSession().getPassword());
                }
                putParamIfPresent(requestCommand, "UserCode",
                		ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo().get("UserCode"));

                putParamIfPresent(requestCommand, "SessionNo",
                		ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo().get("SessionNo"));

                putParamIfPresent(requestCommand, "branch_no",
						ConfigManager2.getInstance().getSessionManager().getCurrentSession().getBranchNo());

				putParamIfPresent(requestCommand, "op_branch_no",
						ConfigManager2.getInstance().getSessionManager().getCurrentSession().getOpBranchNo());

				putParamIfPresent(requestCommand, "client_id",
						ConfigManager2.getInstance().getSessionManager().getCurrentSession().getClientId());

				putParamIfPresent(requestCommand, "UserParam1",
                        ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo().get("UserParam1"));
				putParamIfPresent(requestCommand, "UserParam2",
                        ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo().get("UserParam2"));
				putParamIfPresent(requestCommand, "UserParam3",
                        ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo().get("UserParam3"));
            }
            
            // 根据登录返回的用户类型给组包值赋上值
			if (ConfigManager2.getInstance().getSessionManager().isLoggedIn() && ConfigManager2.getInstance().getSessionManager().getCurrentSession().isSpecialAccount()) {
                // Only the first matching account type applies, checked in the order special,
                // credit, margin, option; a session that is both credit and margin gets only the
                // credit fields. The credit branch writes entrust_way, the others op_entrust_way.
                putParamIfPresent(requestCommand, "op_entrust_way",
						ConfigManager2.getInstance().getPreferences().getString("entrust_way_secu"));
                putParamIfPresent(requestCommand, "entrust_safety", ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo().get("entrust_safety"));
            }
			else if (ConfigManager2.getInstance().getSessionManager().isLoggedIn() && ConfigManager2.getInstance().getSessionManager().getCurrentSession().isCredit()) {
                putParamIfPresent(requestCommand, "entrust_way",
						ConfigManager2.getInstance().getPreferences().getString("entrust_way_futs"));
                putParamIfPresent(requestCommand, "entrust_safety", ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo().get("entrust_safety"));
			}
			else if (ConfigManager2.getInstance().getSessionManager().isLoggedIn() && ConfigManager2.getInstance().getSessionManager().getCurrentSession().isMargin()) { // 两融
                putParamIfPresent(requestCommand, "op_entrust_way",
						ConfigManager2.getInstance().getPreferences().getString("entrust_way_margin"));
                putParamIfPresent(requestCommand, "entrust_safety", ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo().get("entrust_safety"));
			}
			else if (ConfigManager2.getInstance().getSessionManager().isLoggedIn() && ConfigManager2.getInstance().getSessionManager().getCurrentSession().isOption()) { // 期权
                // Option sessions reuse the entrust_way_secu preference, the same one the
                // special-account branch sends.
                putParamIfPresent(requestCommand, "op_entrust_way",
						ConfigManager2.getInstance().getPreferences().getString("entrust_way_secu"));
                putParamIfPresent(requestCommand, "entrust_safety", ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo().get("entrust_safety"));
            }
        }

        // 功能号602不上送资金帐号
		if(requestCommand.getFunctionId() == 602) {
			// Runs after the session fill and for every packet type, so function 602 always goes
			// out with an empty fund_account, even if the caller or the session supplied one.
			putParam(requestCommand, "fund_account", "");
		}

        // 增加动态校验信息的参数
		WifiManager wifiServices = (WifiManager)(ConfigManager2.getInstance().getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE));
		WifiInfo wifiInfo = wifiServices.getConnectionInfo();
		String macAddr = wifiInfo.getMacAddress();
		// Whatever getMacAddress returned is replaced here, so mac_addr carries the CommonUtils
		// WLAN address in lower case, for example "AA:BB" becomes "aa:bb".
		macAddr = CommonUtils.getWlanMacAddress().toLowerCase();
		// These go through putParam without blank checks, so each one is written on every call and
		// replaces any value the caller set, empty strings included.
		putParam(requestCommand, "mac_addr", macAddr);
		putParam(requestCommand, "client_ver", "7.0.0.1");
        putParam(requestCommand, "internal_ip", ConfigManager2.getInstance().getLocalStorage().getValue("ip"));
        putParam(requestCommand, "cpuid", "");
		putParam(requestCommand, "safety_info", "");
        putParam(requestCommand, "op_station", ConfigManager2.getInstance().getLocalStorage().getOpStation());
        putParam(requestCommand, "disk_serial_id", ConfigManager2.getInstance().getLocalStorage().getDiskSerialId());

		String terminalWay = ConfigManager2.getInstance().getPreferences().getString("terminal_way");
		// terminal_way is added only when the preference is non-empty, unlike the device fields
		// above.
		if (!TextUtils.isEmpty(terminalWay)) {
		    putParam(requestCommand, "terminal_way", terminalWay);
		}
    }

    /**
     * Unconditional insert: unlike putParamIfPresent it writes empty values, which is how
     * fund_account, cpuid and safety_info are set to empty.
     */
    public static void putParam(BizDataPacket packet, String key, String value) {
		packet.insertString(key, value);
	}

	public static void sendQuoteRequest(ArrayList<CodeInfo> codes, byte[] fields,
										Handler handler, NetworkCallback callback) {
		TrixRequest packet = new TrixRequest();
		packet.setCodes(codes);
		packet.setBytes(fields);

		// The quote packet is wrapped in an empty event so the push subscription can be attached
		// to that event before it is sent.
		INetworkEvent event = EventFactory.createEmpty();
		event.setBizPacket(packet);

		// Without a callback the event is sent with no push subscription and the push listener is
		// left as it was.
		if (callback != null) {
			subscribeQuote(event, MarketPrefixes.formatCodes(codes), callback);
		}

		NetworkClient.sendEvent(event, handler);
	}

	public static int sendBatchQuoteRequest(int subscribeType, short query_id, short total, int reqno, byte sort_fld_id,
                                            byte[] fields, ArrayList<CodeInfo> codes, Handler handler) {
		INetworkEvent event;
		MarketSummaryPacket request = new MarketSummaryPacket();
		request.setSubscribeType(subscribeType);
		request.setQueryId(query_id);
		request.setTotal(total);
		request.setReqNo(reqno);
		request.setSortFieldId(sort_fld_id);
		// A null fields array or a null code list is simply not set on the packet.
		if (fields != null) {
			request.setFields(fields);
		}

		if (codes != null) {
			request.setCodes(codes);
			request.setTotal(total);
		}

		event = EventFactory.createEmpty();
		event.setBizPacket(request);

		return NetworkClient.sendEvent(event, handler);
	}


	public static int sendVerifyCode(String verifyString, Handler handler) {
		// Built as a raw BizDataPacket from its subsystem and function numbers and sent as an
		// event, so no common parameters are added.
		BizDataPacket packet = new BizDataPacket(109, 5017);
		packet.insertString("vc_code", verifyString);

		INetworkEvent event = EventFactory.createEmpty();
		event.setBizPacket(packet);

		return NetworkClient.sendEvent(event, handler);
	}

	/**
	 * Does the same filling as addCommonParams, but account fields come from session instead of
	 * the current session. Login state is still the session manager's isLoggedIn, so nothing
	 * account-related is filled while logged out, even if session is populated.
	 */
	public static void addCommonParamsWithAccount(ClientSession session, BizDataPacket requestCommand) {
	    if (!(requestCommand instanceof LoginResponse) && !(requestCommand instanceof DynamicPasswordRequest) &&
	    		!(requestCommand instanceof LoginRequest2) && !(requestCommand instanceof SecondaryAuthRequest)) {

	        // 已登录时补充指定会话的账户信息
			if (ConfigManager2.getInstance().getSessionManager().isLoggedIn() && session.getInfo() != null) {

				// session must be non-null; its info map gates these account fields just as the
				// current session's info does in addCommonParams.
				String fundAccount = requestCommand.getString("fund_account");
	            if (fundAccount == null || fundAccount.length() == 0) {
					putParamIfPresent(requestCommand, "fund_account", session.getFundAccount());
	            }
	            if (CommonUtils.isBlank(requestCommand.getString("password"))) {
	                putParamIfPresent(requestCommand, "password",
							session.getPassword());
	            }

	            putParamIfPresent(requestCommand, "UserCode",
						session.getInfo().get("UserCode"));

	            putParamIfPresent(requestCommand, "SessionNo",
						session.getInfo().get("SessionNo"));

	            putParamIfPresent(requestCommand, "branch_no",
						session.getBranchNo());

				putParamIfPresent(requestCommand, "op_branch_no",
						session.getOpBranchNo());

				putParamIfPresent(requestCommand, "client_id",
						session.getClientId());

				putParamIfPresent(requestCommand, "UserParam1",
                        session.getInfo().get("UserParam1"));
				putParamIfPresent(requestCommand, "UserParam2",
                        session.getInfo().get("UserParam2"));
				putParamIfPresent(requestCommand, "UserParam3",
                        session.getInfo().get("UserParam3"));
	        }

	        // 根据登录返回的用户类型给组包值赋上值
			if (ConfigManager2.getInstance().getSessionManager().isLoggedIn() && session.isSpecialAccount()) {
				// This chain calls session.getInfo().get without the info check above, so a
				// logged-in special, credit, margin or option session must have non-null info.
				putParamIfPresent(requestCommand, "op_entrust_way", ConfigManager2.getInstance().getPreferences().getString("entrust_way_secu"));
				putParamIfPresent(requestCommand, "entrust_safety", session.getInfo().get("entrust_safety"));
			} else if (ConfigManager2.getInstance().getSessionManager().isLoggedIn() && session.isCredit()) {
				putParamIfPresent(requestCommand, "entrust_way", ConfigManager2.getInstance().getPreferences().getString("entrust_way_futs"));
				putParamIfPresent(requestCommand, "entrust_safety", session.getInfo().get("entrust_safety"));
			} else if (ConfigManager2.getInstance().getSessionManager().isLoggedIn() && session.isMargin()) { // 两融
				putParamIfPresent(requestCommand, "op_entrust_way", ConfigManager2.getInstance().getPreferences().getString("entrust_way_margin"));
				putParamIfPresent(requestCommand, "entrust_safety", session.getInfo().get("entrust_safety"));

			} else if (ConfigManager2.getInstance().getSessionManager().isLoggedIn() && session.isOption()) { // 期权
				putParamIfPresent(requestCommand, "op_entrust_way", ConfigManager2.getInstance().getPreferences().getString("entrust_way_secu"));
				putParamIfPresent(requestCommand, "entrust_safety", session.getInfo().get("entrust_safety"));
	        }
	    }

	    // 功能号602不上送资金帐号
		if(requestCommand.getFunctionId() == 602) {
			// As in addCommonParams, this applies regardless of packet type or login state.
			putParam(requestCommand, "fund_account", "");
		}

	    // 增加动态校验信息的参数
		WifiManager wifiServices = (WifiManager)(ConfigManager2.getInstance().getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE));
		WifiInfo wifiInfo = wifiServices.getConnectionInfo();
	    String macAddr = wifiInfo.getMacAddress();
	    // As in addCommonParams, mac_addr is the WLAN address from CommonUtils, lowercased.
	    macAddr = CommonUtils.getWlanMacAddress().toLowerCase();
	    putParam(requestCommand, "mac_addr", macAddr);
		putParam(requestCommand, "client_ver", "7.0.0.1");
	    putParam(requestCommand, "internal_ip", ConfigManager2.getInstance().getLocalStorage().getValue("ip"));
	    putParam(requestCommand, "cpuid", "");
		putParam(requestCommand, "safety_info", "");
	    putParam(requestCommand, "op_station", ConfigManager2.getInstance().getLocalStorage().getOpStation());
	    putParam(requestCommand, "disk_serial_id", ConfigManager2.getInstance().getLocalStorage().getDiskSerialId());

		String terminalWay = ConfigManager2.getInstance().getPreferences().getString("terminal_way");
		if (!TextUtils.isEmpty(terminalWay)) {
		    putParam(requestCommand, "terminal_way", terminalWay);
		}
	}

}
