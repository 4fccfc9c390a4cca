/*
 * Turns a VC_ConnectClientInput into a ClientRequest. The input is serialised to JSON with the
 * shared Gson and paired with the fully qualified VC_ConnectClient operation name;
 * PieFrontServiceClientImp hands the marshaller to invoke.
 */
package com.amazon.piefrontservice.transform;

import com.amazon.CoralAndroidClient.ClientBase.ClientRequest;
import com.amazon.CoralAndroidClient.ClientBase.Marshaller;
import com.amazon.piefrontservice.VC_ConnectClientInput;
import com.google.gson.Gson;

public class VC_ConnectClientInputMarshaller implements Marshaller<VC_ConnectClientInput> {

    private final Gson gson;

    private VC_ConnectClientInputMarshaller() {
        gson = null;
    }

    public VC_ConnectClientInputMarshaller(final Gson gson) {
        this.gson = gson;

    }

    @Override
    public ClientRequest marshal(final VC_ConnectClientInput input) {

        // A null input gives a null body instead of Gson's JSON text "null".
        String requestBody = input != null ? gson.toJson(input) : null;
        return new ClientRequest("com.amazon.piefrontservice.PieFrontService.VC_ConnectClient", requestBody);
    }

}
