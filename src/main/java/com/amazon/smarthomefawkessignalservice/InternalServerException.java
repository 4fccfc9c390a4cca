/*
 * Plain SignalServiceBaseException subtype; the message constructor passes its text to the base
 * class.
 */
package com.amazon.smarthomefawkessignalservice;

public class InternalServerException extends SignalServiceBaseException {
  public InternalServerException() {
  }

  public InternalServerException(String message) {
    super(message);
  }
}
