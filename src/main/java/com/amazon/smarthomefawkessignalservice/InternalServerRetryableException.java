/*
 * SignalServiceBaseException subtype; the no-argument constructor leaves the message to the base
 * class.
 */
package com.amazon.smarthomefawkessignalservice;

public class InternalServerRetryableException extends SignalServiceBaseException {
  public InternalServerRetryableException() {
  }

  public InternalServerRetryableException(String message) {
    super(message);
  }
}
