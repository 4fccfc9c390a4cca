/*
 * Exception subtype of SignalServiceBaseException with no fields; the optional message goes
 * unchanged to the base constructor.
 */
package com.amazon.smarthomefawkessignalservice;

public class MediaServiceSessionNotStartedException extends SignalServiceBaseException {
	public MediaServiceSessionNotStartedException() {
		super();
	}

	public MediaServiceSessionNotStartedException(String errorMessage) {
		super(errorMessage);
	}
}
