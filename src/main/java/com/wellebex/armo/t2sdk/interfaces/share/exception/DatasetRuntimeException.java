package com.wellebex.armo.t2sdk.interfaces.share.exception;

import com.wellebex.armo.t2sdk.interfaces.exception.T2SDKBaseRuntimeException;

/** Thrown when a dataset is read or written at a column or row it does not have. */
public class DatasetRuntimeException extends T2SDKBaseRuntimeException {
	public DatasetRuntimeException(String errorNo, String errorMessage) {
		super(errorNo, errorMessage);
	}
}
