/*
 * Serialises a ConnectCallerRequest to JSON with the injected Gson and pairs it with the fully
 * qualified ConnectCaller operation name in a ClientRequest.
 */
package com.amazon.smarthomefawkessignalservice.transform;

import com.amazon.CoralAndroidClient.ClientBase.ClientRequest;
import com.amazon.CoralAndroidClient.ClientBase.Marshaller;
import com.amazon.smarthomefawkessignalservice.ConnectCallerRequest;
import com.google.gson.Gson;

public class ConnectCallerRequestMarshaller
        implements Marshaller<ConnectCallerRequest> {

  private final Gson gson;

  @SuppressWarnings("unused")
  private ConnectCallerRequestMarshaller() {
    this.gson = null;
  }

  public ConnectCallerRequestMarshaller(Gson gson) {
    this.gson = gson;
  }

  @Override
  public ClientRequest marshal(ConnectCallerRequest request) {
    String jsonContent = null;

    // A null request skips Gson and yields a ClientRequest with null content instead of throwing.
    if (request != null) {
      jsonContent = gson.toJson(request);
    }

    return new ClientRequest("com.amazon.smarthomefawkessignalservice.SmartHomeFawkesSignalService.ConnectCaller", jsonContent);
  }
}
