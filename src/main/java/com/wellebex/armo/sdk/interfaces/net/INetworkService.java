package com.wellebex.armo.sdk.interfaces.net;

/** A network manager that also receives the events of its transport connection. */
public interface INetworkService extends NetworkManager {
	public void onConnect(boolean isSuccess);

	public void onClosed();

	public void onResponse(byte[] responseBuffer, int offset);

	public void onError(int eventId, int errorCode, String message);

	public void onTimeOut();

	public void onGmTimeOut();
}
