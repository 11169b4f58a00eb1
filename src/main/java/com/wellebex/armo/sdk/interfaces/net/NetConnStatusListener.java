package com.wellebex.armo.sdk.interfaces.net;

/** Connection state changes, each given with the connection type. */
public interface NetConnStatusListener {
	public void onConnectStatusChanged(int status);

	public void onReConnect(int connType);

	public void onConnectSuccess(int connType);

	public void onConnectFailed(int connType);

	public void onConnectClosed(int connType);
}
