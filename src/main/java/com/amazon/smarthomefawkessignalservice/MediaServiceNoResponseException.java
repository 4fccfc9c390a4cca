/*
 * Exception subtype of SignalServiceBaseException that holds no state; both constructors only
 * forward to the base.
 */
package com.amazon.smarthomefawkessignalservice;

public class MediaServiceNoResponseException extends SignalServiceBaseException {
	public MediaServiceNoResponseException() {
		super();
	}

	public MediaServiceNoResponseException(String errorMessage) {
		super(errorMessage);
	}
}
