package com.wellebex.armo.t2sdk.interfaces.exception;

/** Error number and message carried by the SDK exceptions. */
public interface IT2SDKBaseErrorMessage {
	public String getErrorNo();

	public String getErrorMessage();

	public void setErrorNo(String errorNo);

	public void setErrorMessage(String errorMessage);
}
