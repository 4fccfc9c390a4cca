/*
 * Serialises an UpdateViewerStreamRequest to JSON with the injected Gson and wraps it, with the
 * fully qualified UpdateViewerStream operation name, in a ClientRequest.
 */
package com.amazon.smarthomefawkessignalservice.transform;

import com.amazon.CoralAndroidClient.ClientBase.ClientRequest;
import com.amazon.CoralAndroidClient.ClientBase.Marshaller;
import com.amazon.smarthomefawkessignalservice.UpdateViewerStreamRequest;
import com.google.gson.Gson;

public class UpdateViewerStreamRequestMarshaller
        implements Marshaller<UpdateViewerStreamRequest> {

  private final Gson gson;

  @SuppressWarnings("unused")
  private UpdateViewerStreamRequestMarshaller() {
    this.gson = null;
  }

  public UpdateViewerStreamRequestMarshaller(Gson gson) {
    this.gson = gson;
  }

  @Override
  public ClientRequest marshal(UpdateViewerStreamRequest request) {
    String jsonContent = null;

    // A null request produces a ClientRequest whose content is null rather than a serialisation
    // error.
    if (request != null) {
      jsonContent = gson.toJson(request);
    }

    return new ClientRequest("com.amazon.smarthomefawkessignalservice.SmartHomeFawkesSignalService.UpdateViewerStream", jsonContent);
  }
}
