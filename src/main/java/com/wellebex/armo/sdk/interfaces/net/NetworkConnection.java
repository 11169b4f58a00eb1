/*
 * Base for connection types, holding an event queue, the network service, current and backup
 * addresses, and connected and retry flags. connect calls disconnect, which unregisters the
 * connectivity receiver and returns the subclass's doConnect result, then marks the connection
 * connected and calls startListening, which opens the subclass channel and registers the receiver
 * again. The receiver reports the device network to onNetworkChanged as 0, 1 or 2. postEvent
 * forwards to the subclass's dispatchEvent.
 */
package com.wellebex.armo.sdk.interfaces.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.config.ServerAddress;
import com.wellebex.armo.sdk.common.net.NetworkServiceImpl;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.exception.NetworkException;

import java.util.LinkedList;

/**
 * 该类为各种连接方式的基类，用于提供常用的属性和方法。
 */
public abstract class NetworkConnection {

	public static String            TAG                 = "NetworkConnection";
	
	/**
	 * 事件队列
	 */
    protected LinkedList<Object>  queue                 = new LinkedList<Object>();
    
    /**
     * 网络服务对象
     */
    protected NetworkServiceImpl  addr                  = null;
    
    /**
     * 当前的连接地址
     */
    protected ServerAddress       currentAddr           = null;
    
    /**
     * 备用地址
     */
    protected ServerAddress       backupAddr            = null;
    
    /**
     * 标识网络连接是否可用的标识
     */
    protected boolean             connected             = false;
    
	/**
	 * 重发标识
	 */
	protected boolean             retryEnabled          = false;
    
	/*网络连接状态接收器*/
	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager conn = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Each state starts as DISCONNECTED, so a missing NetworkInfo for that transport
			// counts as not connected.
			State wifiState = State.DISCONNECTED;
			android.net.NetworkInfo wifiInfoimpl = conn
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifiInfoimpl != null) {
				wifiState = wifiInfoimpl.getState();
			}
			State mobileState = State.DISCONNECTED;
			android.net.NetworkInfo mobileInfoimpl = conn
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mobileInfoimpl != null) {
				mobileState = mobileInfoimpl.getState();
			}
			// Wi-Fi down with mobile up reports 2 and both down reports 0; a null state from
			// getState skips both branches.
			if (wifiState != null && mobileState != null
					&& State.CONNECTED != wifiState
					&& State.CONNECTED == mobileState) {
				// mobile is connected
				onNetworkChanged(2);
				return;
			} else if (wifiState != null && mobileState != null
					&& State.CONNECTED != wifiState
					&& State.CONNECTED != mobileState) {
				// no connection
				onNetworkChanged(0);
				return;
			}

			// Reached when Wi-Fi is connected whatever mobile's state, so Wi-Fi plus mobile
			// reports 1; if Wi-Fi is not connected and a state was null, nothing is reported.
			if (wifiState != null && State.CONNECTED == wifiState) {
				// wifi is connected
				onNetworkChanged(1);
			}
		}
	};
	
    protected NetworkConnection(NetworkServiceImpl impl) {
		this.addr = impl;
	}
    
    /**
     * 进行连接初始化操作
     * @param addr 目标服务器地址
     * @throws NetworkException
     */
    public void connect(ServerAddress addr) throws NetworkException {
    	// disconnect runs first so the receiver is unregistered and doConnect has run before the
    	// flag is set and the receiver registered again; its boolean result is ignored.
    	this.disconnect();
    	this.connected = true;
    	this.startListening();
    }
    
    /**
     * 投递事件
     * @param event
     */
    public void postEvent(INetworkEvent event){
        dispatchEvent(event);
    }
    
    /**
     * 设置重连标识
     * @param retryEnabled
     */
    public void setRetryEnabled(boolean retryEnabled) {
    	this.retryEnabled = retryEnabled;
    }
    
    /**
     * 设置备用地址
     * @param backupAddr
     */
    public void setBackupAddr(ServerAddress backupAddr) {
    	this.backupAddr = backupAddr;
    }

    /**
     * setCurrentAddr and setCurrentAddress assign the same field.
     */
    public void setCurrentAddr(ServerAddress currentAddr) {
    	this.currentAddr = currentAddr;
    }
    
    public void setCurrentAddress(ServerAddress serverAddress) {
		this.currentAddr = serverAddress;
	}
    
    /**
     * Final, so every subclass keeps the unregister-then-doConnect order.
     */
    public final boolean disconnect() {
    	DtkConfig.getInstance().unregisterNetworkReceiver(this.networkReceiver);
    	return doConnect();
    }
    
    public final void startListening() {
    	// The channel is opened before the receiver is registered.
    	this.openChannel();
    	DtkConfig.getInstance().registerNetworkReceiver(this.networkReceiver);
    }
    
    public abstract void openChannel();
    
	public abstract void pauseConnection();

	public abstract void resumeConnection();
	
	public abstract boolean doConnect();

    public abstract void dispatchEvent(Object obj);
    
    /**
     * 发送字节流
     * @param type 发送类型
     * @param data 待发送的数据
     */
    public abstract void sendBytes(int type, byte[] data);

    /**
     * 是否支持手动重连接
     * @return
     */
    public boolean isReconnectable() {
    	return false;
    }

    /**
     * 清除资源
     */
    public abstract void release2();
    
    /**
     * Hook called by the receiver with 0 for no network, 1 for Wi-Fi, 2 for mobile only; empty
     * here for subclasses to override.
     */
    protected void onNetworkChanged(int networkType) {
    	
    }
}
