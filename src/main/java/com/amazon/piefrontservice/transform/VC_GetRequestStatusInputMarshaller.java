/*
 * Creates the ClientRequest for VC_GetRequestStatus. The input is serialised to JSON with the
 * shared Gson and paired with the fully qualified operation name for PieFrontServiceClientImp's
 * synchronous call.
 */
package com.amazon.piefrontservice.transform;

import com.amazon.CoralAndroidClient.ClientBase.ClientRequest;
import com.amazon.CoralAndroidClient.ClientBase.Marshaller;
import com.amazon.piefrontservice.VC_GetRequestStatusInput;
import com.google.gson.Gson;

public class VC_GetRequestStatusInputMarshaller implements Marshaller<VC_GetRequestStatusInput> {

    private final Gson gson;

    private VC_GetRequestStatusInputMarshaller() {
        gson = null;
    }

    public VC_GetRequestStatusInputMarshaller(final Gson gson) {
        this.gson = gson;

    }

    @Override
    public ClientRequest marshal(final VC_GetRequestStatusInput input) {

        // A null input gives a null body, not the four-character JSON "null".
        String requestBody = input != null ? gson.toJson(input) : null;
        return new ClientRequest("com.amazon.piefrontservice.PieFrontService.VC_GetRequestStatus", requestBody);
    }

}
