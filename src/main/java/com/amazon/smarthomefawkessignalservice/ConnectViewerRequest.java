/*
 * Request value object for a viewer connection. Camera order list, channel spec, layout, SDP offer
 * and session id each have a setter; endpointId and mediaStreamInfoId have none in this class. All
 * seven fields feed hashCode and equals. The nested ChannelSpec and Layout objects compare through
 * their own equals, so equality reaches down through the whole object tree.
 */
package com.amazon.smarthomefawkessignalservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.List;

public class ConnectViewerRequest implements ClientInput, ClientOutput {
  private static final int classNameHashCode =
          Helper.hash("com.amazon.smarthomefawkessignalservice.ConnectViewerRequest");

  private List<String> camerasOrder;

  private ChannelSpec channelSpec;

  private String endpointId;

  private Layout layout;

  private MediaStreamInfoId mediaStreamInfoId;

  private String sdpOffer;

  private String sessionId;

  public void setCamerasOrder(final List<String> camerasOrder) {
    // The list is stored by reference, so later changes the caller makes to it also change this
    // request and its hash code.
    this.camerasOrder = camerasOrder;
  }

  public void setChannelSpec(final ChannelSpec channelSpec) {
    this.channelSpec = channelSpec;
  }

  public void setLayout(final Layout layout) {
    this.layout = layout;
  }

  public void setSdpOffer(final String sdpOffer) {
    this.sdpOffer = sdpOffer;
  }

  public void setSessionId(final String sessionId) {
    this.sessionId = sessionId;
  }

  @Override
  public int hashCode() {
    // The hash is recomputed from the current fields on every call, so changing a request through
    // its setters after using it as a map key or set element changes its hash.
    return Helper.hash(
            classNameHashCode,
            camerasOrder,
            channelSpec,
            endpointId,
            layout,
            mediaStreamInfoId,
            sdpOffer,
            sessionId);
  }

  @Override
  public boolean equals(final Object object) {
    if (!(object instanceof ConnectViewerRequest)) {
      return false;
    }
    ConnectViewerRequest that = (ConnectViewerRequest) object;
    return Helper.equals(this.camerasOrder, that.camerasOrder)
            && Helper.equals(this.channelSpec, that.channelSpec)
            && Helper.equals(this.endpointId, that.endpointId)
            && Helper.equals(this.layout, that.layout)
            && Helper.equals(this.mediaStreamInfoId, that.mediaStreamInfoId)
            && Helper.equals(this.sdpOffer, that.sdpOffer)
            && Helper.equals(this.sessionId, that.sessionId);
  }
}
