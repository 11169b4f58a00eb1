/*
 * Static logging hook that BizDataPacket.unpack hands dumped response text to.
 */
package com.wellebex.armo.sdk.channel;

public class Logger2 {

	
	public static void log(String tag,String str){
		
	}
	
}
