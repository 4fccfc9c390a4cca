/*
 * SignalServiceBaseException subtype with an optional message.
 */
package com.amazon.smarthomefawkessignalservice;

public class BadRequestException extends SignalServiceBaseException {
  public BadRequestException() {
  }

  public BadRequestException(String message) {
    super(message);
  }
}
