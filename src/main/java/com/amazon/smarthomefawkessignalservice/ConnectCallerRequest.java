/*
 * Request value object with caller, correlationToken, offer, streamId and ttl. Only
 * correlationToken and offer have setters in this class; caller and streamId start as null and ttl
 * as 0. All five fields feed hashCode and equals, so nested Caller and StreamId values are
 * compared through their own equals.
 */
package com.amazon.smarthomefawkessignalservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class ConnectCallerRequest implements ClientInput, ClientOutput {
  private static final int classNameHashCode =
          Helper.hash("com.amazon.smarthomefawkessignalservice.ConnectCallerRequest");

  private Caller caller;

  private String correlationToken;

  private String offer;

  private StreamId streamId;

  /**
   * A primitive int, so an unset ttl is 0 rather than null, and it compares equal to an explicit
   * 0.
   */
  private int ttl;

  public void setCorrelationToken(final String correlationToken) {
    this.correlationToken = correlationToken;
  }

  public void setOffer(final String offer) {
    this.offer = offer;
  }

  @Override
  public int hashCode() {
    return Helper.hash(
            classNameHashCode, caller, correlationToken, offer, streamId, ttl);
  }

  @Override
  public boolean equals(final Object object) {
    if (!(object instanceof ConnectCallerRequest)) {
      return false;
    }
    ConnectCallerRequest that = (ConnectCallerRequest) object;
    return Helper.equals(this.caller, that.caller)
            && Helper.equals(this.correlationToken, that.correlationToken)
            && Helper.equals(this.offer, that.offer)
            && Helper.equals(this.streamId, that.streamId)
            && Helper.equals(this.ttl, that.ttl);
  }
}
