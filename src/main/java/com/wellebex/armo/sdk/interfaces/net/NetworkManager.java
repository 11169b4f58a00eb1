/*
 * Declares the network manager callers work through: it keeps server address lists (plain, normal
 * SSL, GM SSL and JY), opens connections through the establishConnection overloads or the per-kind
 * establish methods, posts events with a NetworkCallback, an Android Handler or neither, routes
 * notice and push messages to registered callbacks, and reports connection status, the current
 * address and a flux counter.
 */
package com.wellebex.armo.sdk.interfaces.net;

import android.os.Handler;

import com.wellebex.armo.sdk.common.config.LicenseConfig;
import com.wellebex.armo.sdk.common.config.ServerAddress;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.exception.NetworkException;

import java.util.List;

public interface NetworkManager {

	public abstract String getCurrenNetAddrString() ;
	
    /**
     * Four establishConnection overloads exist, taking nothing, a timeout, a type plus timeout, or
     * an authId plus flag; each can fail with NetworkException.
     */
    public abstract void establishConnection()
            throws NetworkException;

    /**
     * Adds one address, whereas setNetworkAddrList takes a whole list.
     */
    public abstract void addNetworkAddr(ServerAddress addr1);

    public abstract List<ServerAddress> getNetworkList();
    
	public abstract String getCurrentSslAddrString();

    public abstract void setCutEnable(boolean flag);
    
    public abstract void setDefaultCharset(String charSet);

	public abstract boolean isEnableConnet();

	public abstract void setNetConnStatusListener(
			NetConnStatusListener netConnStatusListener);

	public abstract void terminate();

	public abstract void establishConnection(int timeout) throws NetworkException;

	public abstract void setNetworkAddrList(List<ServerAddress> serverAddrs);

	public abstract void addNoramlSslNetworkAddr(ServerAddress serverAddr);

	public abstract void addGmSslNetworkAddr(ServerAddress serverAddr);

	public abstract void setNormalSslNetworkAddrList(
			List<ServerAddress> serverAddr);

	public abstract void setGmSslNetworkAddrList(
			List<ServerAddress> serverAddrsImpls);

	public abstract void setSslNetworkAddrList(
			List<ServerAddress> serverAddrsImpls);

	public abstract List<ServerAddress> getmGmSslAddrs();
	
    public abstract void setJYNetworkAddrList(List<ServerAddress> serverAddrs);
    public abstract void setNetConnectMode(boolean flage);
    public abstract void setNetworkListener(NetworkCallback callback, INetworkEvent event);

	public abstract void setNetworkListener(NetworkCallback callback);

	public abstract void setNetworkStatusListener(NetworkStatusListener statusListener);

    /**
     * The three postEvent overloads differ in how the result is delivered: through a
     * NetworkCallback, an Android Handler, or no receiver given here.
     */
    public abstract void postEvent(INetworkEvent tradeEvent, NetworkCallback callback);

    public abstract void postEvent(INetworkEvent tradeEvent,
            Handler handler);

    public abstract void postEvent(INetworkEvent event);

	public abstract LicenseConfig getEnvironment();

	public abstract void setEnvironment(LicenseConfig env);

	public abstract void establishGMJYConnetcion(ServerAddress server) throws NetworkException;

	public abstract void establishJYConnection(ServerAddress server) throws NetworkException;

	public abstract void establishOtherConnection(ServerAddress server) throws NetworkException;

	public abstract void establishHQConnection(ServerAddress server) throws NetworkException;

	/**
	 * Each of these setters takes one NetworkCallback for its notice kind, whereas push callbacks
	 * are added and removed one at a time and cleared together.
	 */
	public abstract void setmNoticeListener(NetworkCallback networkCallback);

	public abstract void setCjhbNoticeListener(NetworkCallback networkCallback);

	public abstract void setEntrustNoticeListener(NetworkCallback networkCallback);

	public abstract void setGjsNoticeListener(NetworkCallback networkCallback);

	public abstract void setIpNoticeListener(NetworkCallback networkCallback);

	public abstract void addPushNetworkListener(NetworkCallback networkCallback);

	public abstract void removePushNetworkListener(NetworkCallback networkCallback);
    //清除前置所有推送监听
    public	void clearPushNetworkListener();
    
    public abstract void establishConnection(int type, int timeout)
            throws NetworkException;
    
    public abstract void postEventForLogin(INetworkEvent event);

	public abstract void setNetworkType(int networkType) throws NetworkException;

	public abstract void setAddrIndex(int i) throws NetworkException;

	/**
	 * resetFlux sets back the long counter that getFlux returns.
	 */
	public abstract void resetFlux();

	public abstract long getFlux();

	public abstract void setBalanceProtocol(boolean b);

	/**
	 * Declared without modifiers, but like every interface method it is implicitly public and
	 * abstract.
	 */
	void doReconnect();

	public abstract void establishConnection(int authId, boolean b) throws NetworkException;

	public abstract void setIsSupportGM(boolean value);

	public abstract ServerAddress getCurrentNetWorkAddr();

	public abstract String getCurrentNetAddress();
}
