package com.wellebex.armo.sdk.interfaces.exception;

/** A connection could not be set up as asked (bad connection type, address index ...). */
public class NetworkException extends Exception {
	public NetworkException(String message) {
		super(message);
	}
}
