/*
 * Builds the ClientRequest for VC_DisconnectFromSession. The input is serialised to JSON with the
 * shared Gson and tagged with the fully qualified operation name; the client passes the marshaller
 * to invokeAsync.
 */
package com.amazon.piefrontservice.transform;

import com.amazon.CoralAndroidClient.ClientBase.ClientRequest;
import com.amazon.CoralAndroidClient.ClientBase.Marshaller;
import com.amazon.piefrontservice.VC_DisconnectFromSessionInput;
import com.google.gson.Gson;

public class VC_DisconnectFromSessionInputMarshaller implements Marshaller<VC_DisconnectFromSessionInput> {

    private final Gson gson;

    private VC_DisconnectFromSessionInputMarshaller() {
        gson = null;
    }

    public VC_DisconnectFromSessionInputMarshaller(final Gson gson) {
        this.gson = gson;

    }

    @Override
    public ClientRequest marshal(final VC_DisconnectFromSessionInput input) {

        // A null input becomes a null request body rather than the JSON literal "null".
        String requestBody = input != null ? gson.toJson(input) : null;
        return new ClientRequest("com.amazon.piefrontservice.PieFrontService.VC_DisconnectFromSession", requestBody);
    }

}
