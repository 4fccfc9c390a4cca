package com.amazon.piefrontservice.api;

import com.amazon.CoralAndroidClient.ClientBase.ClientBase;
import com.amazon.CoralAndroidClient.ClientBase.ResultHandler;
import com.amazon.CoralAndroidClient.Exception.CoralException;
import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.piefrontservice.VC_ConnectClientInput;
import com.amazon.piefrontservice.VC_ConnectClientOutput;
import com.amazon.piefrontservice.VC_DisconnectFromSessionInput;
import com.amazon.piefrontservice.VC_GetRequestStatusInput;
import com.amazon.piefrontservice.VC_GetRequestStatusOutput;
import com.amazon.piefrontservice.transform.VC_ConnectClientActivityUnmarshaller;
import com.amazon.piefrontservice.transform.VC_ConnectClientInputMarshaller;
import com.amazon.piefrontservice.transform.VC_DisconnectFromSessionActivityUnmarshaller;
import com.amazon.piefrontservice.transform.VC_DisconnectFromSessionInputMarshaller;
import com.amazon.piefrontservice.transform.VC_GetRequestStatusActivityUnmarshaller;
import com.amazon.piefrontservice.transform.VC_GetRequestStatusInputMarshaller;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Coral client for three PieFrontService operations. Every request and response body goes through
 * the one Gson held here.
 */
public class PieFrontServiceClientImp extends ClientBase {

    private final Gson gson;

    /** Creates a client with a default {@link Gson} instance. */
    public PieFrontServiceClientImp() {
        // Uses default Gson settings, so null fields are left out of request bodies.
        this(new GsonBuilder().create());
    }

    /**
     * The given Gson is shared by every marshaller and unmarshaller this client creates, so it
     * must map the VC_* input and output types in both directions.
     */
    public PieFrontServiceClientImp(Gson gson) {
        super();
        this.gson = gson;
    }

    /**
     * @param vC_ConnectClientInput  Input object for VC_ConnectClient operation.
     * @return Result of the VC_ConnectClient operation returned by the service.
     * @throws CoralException   Base Coral Exception.
     * @throws NativeException Native code SDK threw exception.
     */
    public VC_ConnectClientOutput vC_ConnectClient(VC_ConnectClientInput vC_ConnectClientInput)
            throws NativeException, CoralException {
        // The result comes straight back from invoke, so no handler is passed. The cast holds
        // because the paired unmarshaller builds a VC_ConnectClientOutput.
        return (VC_ConnectClientOutput) invoke(vC_ConnectClientInput, new VC_ConnectClientInputMarshaller(this.gson),
                new VC_ConnectClientActivityUnmarshaller(this.gson), null);
    }

    /**
     * @param vC_DisconnectFromSessionInput  Input object for VC_DisconnectFromSession operation.
     * @param handler {@link ResultHandler} that receives the result of the VC_DisconnectFromSession operation.
     */
    public void vC_DisconnectFromSessionAsync(VC_DisconnectFromSessionInput vC_DisconnectFromSessionInput,
            ResultHandler handler) {
        // This operation has only an asynchronous form. The result or error goes to the handler
        // instead of being returned.
        invokeAsync(vC_DisconnectFromSessionInput, new VC_DisconnectFromSessionInputMarshaller(this.gson),
                new VC_DisconnectFromSessionActivityUnmarshaller(this.gson), handler);
    }

    /**
     * @param vC_GetRequestStatusInput  Input object for VC_GetRequestStatus operation.
     * @return Result of the VC_GetRequestStatus operation returned by the service.
     * @throws CoralException   Base Coral Exception.
     * @throws NativeException Native code SDK threw exception.
     */
    public VC_GetRequestStatusOutput vC_GetRequestStatus(VC_GetRequestStatusInput vC_GetRequestStatusInput)
            throws NativeException, CoralException {
        // Same blocking pattern as vC_ConnectClient, paired with the VC_GetRequestStatus
        // unmarshaller.
        return (VC_GetRequestStatusOutput) invoke(vC_GetRequestStatusInput, new VC_GetRequestStatusInputMarshaller(this.gson),
                new VC_GetRequestStatusActivityUnmarshaller(this.gson), null);
    }


}
