/*
 * Static helpers that keep bits 12–15, the low byte, or bits 8–15 of a code type.
 */
package com.wellebex.armo.quote.codes;

public class CodeTypeMasks {
	public static int maskMarket(int code_type){
    	return code_type & 0xf000;
    }
    public static int maskLowByte(int code_type){
    	return code_type & 0xff;
    }
    public static int maskHighByte(int code_type){
    	return code_type & 0xff00;
    }
}
