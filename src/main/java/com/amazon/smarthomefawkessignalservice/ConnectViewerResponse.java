/*
 * Response value object carrying one SDP answer string, exposed by getSdpAnswer. equals compares
 * only that string, and hashCode combines it with a hash of the class name.
 */
package com.amazon.smarthomefawkessignalservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class ConnectViewerResponse implements ClientInput, ClientOutput {
  private static final int classNameHashCode =
          Helper.hash("com.amazon.smarthomefawkessignalservice.ConnectViewerResponse");

  private String sdpAnswer;

  public String getSdpAnswer() {
    // Null until the field is populated; this class has no setter for it.
    return sdpAnswer;
  }

  @Override
  public int hashCode() {
    return Helper.hash(classNameHashCode, sdpAnswer);
  }

  @Override
  public boolean equals(final Object object) {
    if (!(object instanceof ConnectViewerResponse)) {
      return false;
    }
    ConnectViewerResponse that = (ConnectViewerResponse) object;
    return Helper.equals(this.sdpAnswer, that.sdpAnswer);
  }
}
