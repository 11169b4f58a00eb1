/*
 * Runs two long-lived connections through NetworkManager. The primary connection carries general
 * events, business packets and quote subscriptions. The secondary connection carries trade
 * requests. Trade requests go through sendTradeEvent: until the secondary connection reports back,
 * it keeps one pending event, which onConnectSuccess posts later. Replies to trade requests pass
 * through CallbackHandler. It refreshes the shared static token, or clears it and starts a
 * password login on a set error number, before forwarding the reply to the caller's handler. All
 * state is static and shared by every caller.
 */
package com.wellebex.common.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.config.LicenseConfig;
import com.wellebex.armo.sdk.common.config.ServerAddress;
import com.wellebex.armo.sdk.common.event.EventFactory;
import com.wellebex.armo.sdk.common.event.LoginRequest;
import com.wellebex.armo.sdk.common.net.NetworkManagerHolder;
import com.wellebex.armo.sdk.interfaces.business.IBizPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.exception.NetworkException;
import com.wellebex.armo.sdk.interfaces.net.NetConnStatusListener;
import com.wellebex.armo.sdk.interfaces.net.NetworkCallback;
import com.wellebex.armo.sdk.interfaces.net.NetworkManager;
import com.wellebex.armo.sdk.interfaces.net.NetworkStatusListener;
import com.wellebex.common.R;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.EventLogger;
import com.wellebex.common.utils.business.ServerConnectionManager;
import com.wellebex.common.utils.log.LogUtils2;

import java.util.List;

/**
 * 通讯客户端
 */
public class NetworkClient {

	/**
	 * Told of the first successful connection by the status listener that connectToServer
	 * installs.
	 */
	private static IQuoteNetterListener quoteListener;

	private static NetworkManager primaryManager;
	private static NetworkManager secondaryManager;
	/**
	 * Set true by the secondary connection's success or failure callback, and reset by
	 * closeSecondaryConnection. While it is false, sendTradeEvent stores the request instead of
	 * sending it.
	 */
	private static boolean secondaryConnected;

	/**
	 * sendPacket attaches this to each event while it is non-blank. CallbackHandler replaces it
	 * from replies and clears it on the token error.
	 */
	private static String token;

	/**
	 * One slot for a waiting trade request and its handler. A request made before the secondary
	 * connection reports back replaces the stored one.
	 */
	private static INetworkEvent pendingEvent;
	private static Handler pendingHandler;

	private static NetworkCallback noticeListener;
	
	static int connectMode;

	/**
	 * connecting, connectLock and connected form a handshake. connectToServer waits on
	 * connectLock, and the primary status listener records the result and notifies.
	 */
	static boolean connecting;
	
	static byte[] connectLock = new byte[0];
	
	static boolean connected;

	public static String getCurrentNetAddr() {
		if (primaryManager != null) {
			return primaryManager.getCurrenNetAddrString();
		} else {
			return null;
		}

	}

	/**
	 * Drops both managers. The next sendEvent or sendEventWithListener builds a new primary one
	 * through connectPrimary.
	 */
	public static void disconnect() {
		if (primaryManager != null) {
			primaryManager.terminate();
		}

		primaryManager = null;

		closeSecondaryConnection();
	}

	/**
	 * Also discards any pending trade request, which is then never sent. Clearing
	 * secondaryConnected makes the next trade request reconnect.
	 */
	public static void closeSecondaryConnection() {
		if (secondaryManager != null) {
			secondaryManager.terminate();
		}

		secondaryManager = null;
		secondaryConnected = false;

		pendingEvent = null;
		pendingHandler = null;
	}

	/**
	 * Does nothing while a secondary manager exists. Otherwise it sets the account from the client
	 * id, chooses the address lists, installs the callbacks and starts connecting. The outcome
	 * arrives later through onConnectSuccess or onConnectFailed.
	 */
	public static void connectSecondary() {
		if (secondaryManager == null) {
			secondaryManager = NetworkManagerHolder.createManager();
			LicenseConfig licenseConfig = new LicenseConfig();
			licenseConfig.setAccount(DtkConfig.getInstance().getClientUnique());
			secondaryManager.setEnvironment(licenseConfig);

			// With the load-balance preference on, SSL addresses come from
			// ServerConnectionManager. An empty list shows a toast and returns before the listener
			// is set or a connection is started.
			if (ConfigManager2.getInstance().getPreferences().getBoolean("site_use_load_balance_protocol")) {
				List<ServerAddress> sslServerList = ServerConnectionManager.getInstance().createConnections(0);
				if (sslServerList == null || sslServerList.size() <= 0) {

					Context ctx = DtkConfig.getInstance().getContext();
					Toast.makeText(ctx, R.string.common_trade_server_addr_err, Toast.LENGTH_LONG).show();

					return;
				}

				secondaryManager.setSslNetworkAddrList(sslServerList);

				secondaryManager.setBalanceProtocol(true);

			} else {
				secondaryManager.setNetworkAddrList(DtkConfig.getInstance().getNetworkList());
				secondaryManager.setJYNetworkAddrList(DtkConfig.getInstance().getNetworkList());

				secondaryManager.setBalanceProtocol(false);

			}

			secondaryManager.setNetConnStatusListener(new NetConnStatusListener() {
				@Override
				public void onConnectStatusChanged(int status) {
				}

				@Override
				public void onReConnect(int status) {
				}

				@Override
				public void onConnectSuccess(int connIndex) {

					// This packet is sent while secondaryConnected is still false. It therefore
					// takes sendTradeEvent's pending path and is posted by the block below.
					if (ConfigManager2.getInstance().getSessionManager().getSessions().size() > 0) {

						Handler handler = new Handler(ConfigManager2.getInstance().getContext().getMainLooper());

						NetworkClient.sendPacket(new BizDataPacket(104, 233), handler, false);
					}

					secondaryConnected = true;

					if (pendingEvent != null) {
						// The stored handler is wrapped in CallbackHandler on its own looper, so
						// the reply still goes through token handling before it reaches the
						// caller.
						pendingHandler = new CallbackHandler(pendingHandler, pendingHandler.getLooper());

						secondaryManager.postEvent(pendingEvent, pendingHandler);

						pendingEvent = null;
					}
				}

				@Override
				public void onConnectFailed(int connIndex) {
					secondaryConnected = true;
					pendingEvent = null;
					pendingHandler = null;
				}

				@Override
				public void onConnectClosed(int connIndex) {
				}
			});

			try {
				secondaryManager.setNetworkType(3);
				secondaryManager.establishConnection();
			} catch (NetworkException e) {
				LogUtils2.error("HSEXCEPTION", e.getMessage());
			}
		}
	}

	/**
	 * Opens the primary connection on first use, wraps the handler through EventLogger and returns
	 * the event's id.
	 */
	public static int sendEvent(INetworkEvent event, Handler callback) {
		if (primaryManager == null) {
			connectPrimary();
		}

		Handler newCallback = EventLogger.logEvent(event, callback);
		primaryManager.postEvent(event, newCallback);

		return event.getEventId();
	}

	/**
	 * Behaves as sendEvent, but delivers to a NetworkCallback and skips EventLogger.
	 */
	public static int sendEventWithListener(INetworkEvent event, NetworkCallback callback) {
		if (primaryManager == null) {
			connectPrimary();
		}

		primaryManager.postEvent(event, callback);

		return event.getEventId();
	}

	/**
	 * 连接主站
	 */
	private synchronized static void connectPrimary() {
		// The method's class lock lets only one of several concurrent first callers build the
		// manager. A NetworkException is logged, and the manager stays assigned.
		if (primaryManager == null) {
			primaryManager = NetworkManagerHolder.getManager();
			LicenseConfig licenseConfig = new LicenseConfig();
			licenseConfig.setAccount(DtkConfig.getInstance().getClientUnique());

			primaryManager.setEnvironment(licenseConfig);

			try {
				primaryManager.setNetworkType(1);
				primaryManager.establishConnection();

			} catch (NetworkException e) {
				LogUtils2.error("HSEXCEPTION", e.getMessage());
			}

		}

	}

	/**
	 * Builds a trade event that carries the token when one is held, plus the timeout from the
	 * network_ssl_timeout preference, and routes it through sendTradeEvent.
	 */
	public static int sendPacket(BizDataPacket packet, Handler callback, boolean isCusTradeQurey) {
		INetworkEvent event = EventFactory.createEmpty();
		event.setBizPacket(packet);
		event.setCustomTradeQueryTag(isCusTradeQurey);

		if (!CommonUtils.isBlank(token)) {
			event.setToken(token);
		}

		int eventTimeOut = ConfigManager2.getInstance().getPreferences().getInt("network_ssl_timeout");
		event.setEventTimeOut(eventTimeOut);

		return sendTradeEvent(event, callback);
	}

	/**
	 * Behaves as sendPacket, plus a sub-function number when it is not blank after trimming. No
	 * token is set on this event.
	 */
	public static int sendPacketWithSubFunc(BizDataPacket packet, Handler callback, boolean isCusTradeQurey, String subFunctionNo) {
		INetworkEvent event = EventFactory.createEmpty();
		event.setBizPacket(packet);

		if (subFunctionNo != null && !subFunctionNo.trim().equals("")) {
			event.setCustonSubFunctionNo(subFunctionNo);
		}

		event.setCustomTradeQueryTag(isCusTradeQurey);

		int eventTimeOut = ConfigManager2.getInstance().getPreferences().getInt("network_ssl_timeout");
		event.setEventTimeOut(eventTimeOut);

		return sendTradeEvent(event, callback);
	}

	/**
	 * Sits between the secondary connection and the caller's handler, updating the shared token
	 * from each reply before passing the message on.
	 */
	private static class CallbackHandler extends Handler {

		private final Handler targetHandler;

		public CallbackHandler(Handler target, Looper looper) {
			super(looper);
			// The caller's handler is held until the response: one passed inline has no other
			// holder, and a collection before the response dropped it. The pending request holds
			// this wrapper only until it is answered or timed out.
			targetHandler = target;
		}

		@Override
		public void handleMessage(Message msg) {
			// Messages without an INetworkEvent payload are dropped and not forwarded.
			if (msg == null || msg.obj == null) {
				return;
			}

			if (msg.obj instanceof INetworkEvent) {
				INetworkEvent event = (INetworkEvent) msg.obj;

				// On a failed reply with this error number, everything queued on the caller's
				// handler is removed, the token is cleared and a password login starts. The error
				// reply itself is still forwarded below.
				if (event.getReturnCode() != 0 && "-20121012".equals(event.getErrorNo())) {

					if (targetHandler != null) {
						targetHandler.removeCallbacksAndMessages(null);
					}

					onTokenInvalid();
				} else {
					// Any other reply with a non-blank token replaces the shared token.
					String token = event.getToken();
					if (!CommonUtils.isBlank(token)) {
						setToken(token);
					}
				}

				if (targetHandler != null) {
					Message message = targetHandler.obtainMessage();
					// copyFrom copies the payload fields but not the target, so the copy goes to
					// the caller's handler.
					message.copyFrom(msg);

					targetHandler.sendMessage(message);
				}
			}
		}

		private void onTokenInvalid() {
			NetworkClient.setToken(null);
			new LoginManager().loginWithPassword();
		}
	}

	/**
	 * While the secondary connection has not reported back, the event is stored as pending and 0
	 * is returned in place of an event id. callback must be non-null, because its looper hosts the
	 * CallbackHandler.
	 */
	public static int sendTradeEvent(INetworkEvent event, Handler callback) {

		if (!secondaryConnected) {
			connectSecondary();

			pendingEvent = event;
			pendingHandler = callback;

			return 0;
		}

		CallbackHandler newCallback = new CallbackHandler(callback, callback.getLooper());

		callback = EventLogger.logEvent(event, newCallback);

		if (secondaryManager == null) {
			connectSecondary();
		}

		// 在每个交易请求中带上交易路由信息
		String routeInfo = ConfigManager2.getInstance().getPreferences().getString("trade_route_info");
		// When a route preference is set, the event must be a LoginRequest, since it is cast to
		// one to carry the route as attribute 6.
		if (!TextUtils.isEmpty(routeInfo)) {
			LoginRequest request = (LoginRequest) event;
			request.setStringAttributeValue("6", routeInfo);
		}

		secondaryManager.postEvent(event, callback);

		return event.getEventId();
	}

	/**
	 * Sent over the primary connection, as sendPacketAsync is.
	 */
	public static int sendBizPacket(IBizPacket packet, Handler callback) {
		INetworkEvent event = EventFactory.createEmpty();
		event.setBizPacket(packet);

		return sendEvent(event, callback);
	}

	public static int sendBizPacketWithListener(IBizPacket packet, NetworkCallback callback) {
		INetworkEvent event = EventFactory.createEmpty();
		event.setBizPacket(packet);

		return sendEventWithListener(event, callback);
	}

	public static int sendBizPacketWithReserved(IBizPacket packet, Handler callback, String reservedKey, String reservedValue) {
		INetworkEvent event = EventFactory.createEmpty();
		event.setResveredData(reservedKey, reservedValue);
		event.setBizPacket(packet);

		return sendEvent(event, callback);
	}

	/**
	 * Sent over the primary connection. With a callback, the code list becomes the subscription
	 * and the callback becomes the push listener. That takes effect only if a primary manager
	 * already exists.
	 */
	public static int subscribeQuote(NetworkCallback callback, String quoteCodeList, Handler handler) {
		INetworkEvent event = EventFactory.createEmpty();
		event.setSubSystemNo(109);
		event.setFunctionId(2561);
		if (callback != null) {
			event.setQuoteSubscribe(String.valueOf(107), quoteCodeList);

			setPushListener(callback);
		}

		return sendEvent(event, handler);
	}

	public static int sendPacketAsync(IBizPacket packet, Handler callback) {
		INetworkEvent event = EventFactory.createEmpty();
		event.setBizPacket(packet);

		return sendEvent(event, callback);
	}

	/**
	 * Blocks the caller until the primary status listener reports, then returns the reported
	 * result. Addresses are split on commas and added only while the configured list is empty. For
	 * example, "a,b" gives two ServerAddress entries, each with timeout 5000. A null or empty
	 * address returns the last stored result.
	 */
	public static boolean connectToServer(String serverAddr, int connectType) {
		
		connecting = true;

		if (serverAddr != null && serverAddr.length() > 0) {
			LogUtils2.info("Connction", serverAddr);
			String[] addrs = serverAddr.split(",");
			if (DtkConfig.getInstance().getNetworkList().size() == 0) {
				for (int i = 0; i < addrs.length; i++) {
					ServerAddress address = new ServerAddress(addrs[i]);
					address.setTimeout(5000);

					address.setSessionKey(CommonUtils.readAssetBytes());
					address.setProxyUser("111111");
					address.setSessionIv(CommonUtils.readUnlimitedLicense());

					DtkConfig.getInstance().addNetwork(address);
				}
			}

			connectMode = 0;

			if (primaryManager == null) {
				primaryManager = NetworkManagerHolder.getManager();
				LicenseConfig licenseConfig = new LicenseConfig();
				licenseConfig.setAccount(DtkConfig.getInstance().getClientUnique());

				primaryManager.setEnvironment(licenseConfig);

				// Installed only when this call creates the manager.
				primaryManager.setNetworkStatusListener(new NetworkStatusListener() {
					@Override
					public void onConnect(NetworkManager manager, boolean bInit) {
						
						if (bInit && quoteListener != null) {
							quoteListener.onConnected();
						}

						connected = bInit;

						// Notifying and clearing connecting happen under connectLock, so the
						// waiting side sees both together.
						synchronized (connectLock) {
							connectLock.notify();

							connecting = false;
						}

					}

					@Override
					public void onClose(NetworkManager manager) {
					}

					@Override
					public void onAuthenticate(int iResult) {
					}
				});
			}

			try {
				primaryManager.establishConnection(connectType, connectMode);
			} catch (NetworkException e) {
				LogUtils2.error("HSEXCEPTION", e.getMessage());
			}

			// Testing connecting under the same lock means a result that arrived earlier causes no
			// wait.
			synchronized (connectLock) {
				if (connecting) {
					try {
						connectLock.wait();
					} catch (InterruptedException e) {
						LogUtils2.error("HSEXCEPTION", e.getMessage());
					}
				}
			}

		}

		return connected;
	}

	/**
	 * Clears earlier push listeners first, so this one replaces them. Does nothing when there is
	 * no primary manager.
	 */
	public static void setPushListener(NetworkCallback listener) {
		if (primaryManager != null) {
			primaryManager.clearPushNetworkListener();
			primaryManager.addPushNetworkListener(listener);
		}
	}

	public static boolean isSuccess(INetworkEvent ev) {
		if (ev.getReturnCode() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Sums the counters of whichever managers exist. resetFlux clears both.
	 */
	public static int getFlux() {
		int flux = 0;

		if (primaryManager != null) {
			flux += primaryManager.getFlux();
		}

		if (secondaryManager != null) {
			flux += secondaryManager.getFlux();
		}

		return flux;
	}

	public static void resetFlux() {
		if (primaryManager != null) {
			primaryManager.resetFlux();
		}

		if (secondaryManager != null) {
			secondaryManager.resetFlux();
		}
	}

	public static void setToken(String token) {
		NetworkClient.token = token;
	}

	/**
	 * 常连基本通讯
	 */
	public static void setNoticeListener(Handler handler) {
		// Creates one shared no-op callback under the class lock and installs it on the primary
		// manager, which must already exist.
		if (noticeListener == null) {
			synchronized (NetworkClient.class) {
				if (noticeListener == null) {
					noticeListener = new NetworkCallback() {
						@Override
						public void onNetResponse(INetworkEvent event) {

						}
					};
				}
			}
		}

		primaryManager.setmNoticeListener(noticeListener);
	}

	/**
	 * 行情推送接收
	 */
	public static void setQuoteListener(IQuoteNetterListener listener) {
		NetworkClient.quoteListener = listener;
	}

}
