/*
 * SignalServiceBaseException subtype with nothing beyond an optional message.
 */
package com.amazon.smarthomefawkessignalservice;

public class DependencyException extends SignalServiceBaseException {
  public DependencyException() {
  }

  public DependencyException(String message) {
    super(message);
  }
}
