/*
 * Serialises a ConnectViewerRequest to JSON with the injected Gson and sends it under the
 * ConnectViewerWithCloudAuth operation name, which differs from the request class name.
 */
package com.amazon.smarthomefawkessignalservice.transform;

import com.amazon.CoralAndroidClient.ClientBase.ClientRequest;
import com.amazon.CoralAndroidClient.ClientBase.Marshaller;
import com.amazon.smarthomefawkessignalservice.ConnectViewerRequest;
import com.google.gson.Gson;

public class ConnectViewerRequestMarshaller
        implements Marshaller<ConnectViewerRequest> {

  private final Gson gson;

  @SuppressWarnings("unused")
  private ConnectViewerRequestMarshaller() {
    this.gson = null;
  }

  public ConnectViewerRequestMarshaller(Gson gson) {
    this.gson = gson;
  }

  @Override
  public ClientRequest marshal(ConnectViewerRequest request) {
    String jsonContent = null;

    // With a null request Gson is skipped and the ClientRequest carries null content.
    if (request != null) {
      jsonContent = gson.toJson(request);
    }

    return new ClientRequest("com.amazon.smarthomefawkessignalservice.SmartHomeFawkesSignalService.ConnectViewerWithCloudAuth", jsonContent);
  }
}
