/*
 * Holds the SDK's process-wide connection settings in one eagerly created instance: server address
 * lists, retry and reconnect behaviour, timeouts, client identity strings and the Android Context.
 * Other classes read it through getInstance, so a value set here is seen by every later reader;
 * for example, LoginHelper copies the client strings and markId into the login request. The
 * Context must be set before the network receiver is registered or unregistered, because both
 * methods silently do nothing while it is null.
 */
package com.wellebex.armo.sdk.common.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

public class DtkConfig {
	private static DtkConfig instance = new DtkConfig();
	
	private int connectTimeout = 5000;
	private List<ServerAddress> networkList = new ArrayList<ServerAddress>();//业务服务器地址列表
	private List<ServerAddress> backupNetworkList = new ArrayList<ServerAddress>(); //备份服务器地址列表
	private int retryCount = 5;//连接重试次数
	private boolean logEnabled = false;
	private boolean autoReconnect = true;
	private boolean sslEnabled = false;
	private boolean keepAlive = true;
	private int reconnectInterval = 4000;
	private String clientVersion;
	private String clientType;
	private String clientUnique;
	private String markId;
	private short protocol;
	/**
	 * Two slots filled by setTimeouts; getTimeouts hands out this same array, so a caller writing
	 * into it changes the stored timeouts.
	 */
	private int[] timeouts = new int[]{5000, 5000};
	private Context context;
	
	
	public static DtkConfig getInstance() {
		return instance;
	}
	
	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}
	

	public interface NetworkNotifyListener {
		public void afterAuthenticate();
	}
	
	/**
	 * android app注册网络状态接收器
	 * @param listener
	 */
	public void registerNetworkReceiver(BroadcastReceiver listener) {
		if(this.context == null)
			return;
		// Subscribes the receiver to connectivity-change broadcasts only; it is registered on the
		// stored Context, so it must later be unregistered on that same Context.
		IntentFilter intentFilter = new IntentFilter();
		// 监听网络状态发生的变化
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		this.context.registerReceiver(listener, intentFilter);
		
	}
	/* android app设置context 
	 * */
	public void setContext(Context context) {
		this.context = context;
	}
	
	/**
	 * Appends without checking for duplicates, so adding one address twice makes it appear twice
	 * in getNetworkList.
	 */
	public void addNetwork(ServerAddress url) {
		networkList.add(url);//业务服务器列表
	}
	
	public void setMarkId(String markId) {
		this.markId = markId;
	}
	
	public void setProtocol(short type) {
		this.protocol = type;
	}
	
	public void setAutoReconnect(boolean state) {
		this.autoReconnect = state;
	}
	
	/**
	 * 设置超时时间
	 */
	public void setTimeouts(int ...timeouts) {
		if (timeouts == null)
			return;
		// Only the first two values are used: setTimeouts(3000) gives {3000, 5000} with the
		// defaults, and a third argument is ignored.
		if (timeouts.length > 0)
			this.timeouts[0] = timeouts[0];
		if (timeouts.length > 1)
			this.timeouts[1] = timeouts[1];
	}
	
	public void setDefaultTimeout(boolean... flags) {
		// The flag values are never read; any call other than one passing an explicit null array,
		// including setDefaultTimeout() with no arguments, sets the first timeout to 500 and
		// leaves the second unchanged.
		if(flags != null) {
			setTimeouts(500);
		}
	}
	
	public void setReconnectInterval(int interval) {
		this.reconnectInterval = interval;
	}
	
	/**
	 * android app取消注册网络状态接收器
	 * @param listener
	 */
	public void unregisterNetworkReceiver(BroadcastReceiver listener) {
		if(this.context == null)
			return;
		// Exceptions are swallowed, so unregistering a receiver that was never registered on this
		// Context does nothing.
		try {
			this.context.unregisterReceiver(listener);
		} catch (Exception e) {
		}
	}
	
	public void setClientVersion(String version) {
		this.clientVersion = version;
	}
	
	public void setSslEnabled(boolean enabled) {
		this.sslEnabled = enabled;
	}

	public boolean isKeepAlive() {
		return keepAlive;
	}

	
	public int getConnectTimeout() {
		return connectTimeout;
	}
	

	
	public void setClientType(String type) {
		this.clientType = type;
	}
	
	public Context getContext() {
		return this.context;
	}
	
	public void setClientUnique(String unique) {
		this.clientUnique = unique;
	}
	
	/**
	 * Returns the live list, so a caller that adds or removes entries changes the configuration
	 * directly.
	 */
	public List<ServerAddress> getNetworkList() {
		return networkList;
	}
	
	public List<ServerAddress> getBackupNetworkList() {
		return backupNetworkList;
	}
	
	public int getRetryCount() {
		return retryCount;
	}
	
	public boolean isLogEnabled() {
		return logEnabled;
	}
	
	public String getClientVersion() {
		return clientVersion;
	}

	public String getClientType() {
		return clientType;
	}
	public String getClientUnique() {
		return clientUnique;
	}
	
	public String getMarkId() {
		return this.markId;
	}
	
	public boolean isAutoReconnect() {
		return autoReconnect;
	}
	
	public boolean isSslEnabled() {
		return sslEnabled;
	}

	
	public short getProtocol() {
		return protocol;
	}

	public int getReconnectInterval() {
		return reconnectInterval;
	}
	
	public int[] getTimeouts() {
		return timeouts;
	}
}
