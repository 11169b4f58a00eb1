/*
 * Builds LoginRequest events: either empty, or with the username stored under attribute "5" and
 * the password under attribute "3".
 */
package com.wellebex.armo.sdk.common.event;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;

public class EventFactory {

	
	public static INetworkEvent createEmpty(){
		
		return new LoginRequest();

	}
	
	
	public static INetworkEvent create(String username,String password){
		
		LoginRequest req = new LoginRequest();
		
		req.setStringAttributeValue("5", username);
		req.setStringAttributeValue("3",password);
		
		return req;
		
	}
	
}
