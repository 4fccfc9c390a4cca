/*
 * Abstract root for this package's exceptions, deriving from CoralException so that callers can
 * catch the whole group through one type.
 */
package com.amazon.smarthomefawkessignalservice;

import com.amazon.CoralAndroidClient.Exception.CoralException;

public abstract class SignalServiceBaseException extends CoralException {
	public SignalServiceBaseException() {
		super();
	}

	public SignalServiceBaseException(String errorMessage) {
		super(errorMessage);
	}

	@Override
	public String getMessage() {
		return super.getMessage();
	}
}
