/*
 * Separate SignalServiceBaseException subtype, carrying an optional message, that callers can
 * catch on its own.
 */
package com.amazon.smarthomefawkessignalservice;

public class ConcurrentStreamRequestsException extends SignalServiceBaseException {
  public ConcurrentStreamRequestsException() {
  }

  public ConcurrentStreamRequestsException(String message) {
    super(message);
  }
}
