/*
 * Keeps one lazily built NetworkServiceImpl loaded with DtkConfig's primary and backup address
 * lists, read at the first call. createManager instead returns a new instance without those lists.
 */
package com.wellebex.armo.sdk.common.net;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.interfaces.net.NetworkManager;

public class NetworkManagerHolder {

	private static NetworkManager manager = null;
	
	
	public static NetworkManager getManager(){
		
		if(manager==null){
			manager =new NetworkServiceImpl();
			manager.setNetworkAddrList(DtkConfig.getInstance().getNetworkList());
			manager.setJYNetworkAddrList(DtkConfig.getInstance().getBackupNetworkList());
		}
		return  manager;
		
	}
	
	
	public static NetworkManager createManager(){
		
		return new NetworkServiceImpl();
		
	}
	
}
