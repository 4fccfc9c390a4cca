package com.amazon.CoralAndroidClient.Exception;

/**
 * A CoralUnknownException indicates the received exception type is not known
 */
public class CoralUnknownException extends CoralException {
  private final String mType;
  private final String mData;

  public CoralUnknownException(String type, String data) {
    // The type name doubles as the exception message; the raw payload is kept separately in mData.
    super(type);
    mType = type;
    mData = data;
  }

  public String getData() {
    return mData;
  }
}
