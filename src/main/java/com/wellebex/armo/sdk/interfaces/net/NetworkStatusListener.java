package com.wellebex.armo.sdk.interfaces.net;

/** Told when a connection opens or closes and how its connection login (authentication) ended. */
public interface NetworkStatusListener {
	public void onConnect(NetworkManager manager, boolean success);

	public void onClose(NetworkManager manager);

	/** 0 = the server accepted the connection login; otherwise an error code (-106 refused). */
	public void onAuthenticate(int result);
}
