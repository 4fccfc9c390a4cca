package com.amazon.CoralAndroidClient.Connector;

import com.amazon.CoralAndroidClient.ClientBase.ClientRequest;
import com.amazon.CoralAndroidClient.ClientBase.ClientResponse;

/**
 * Sees every request just before it is sent and again once its response has arrived.
 */
public interface TransmissionFilter {

    void beforeSend(ClientRequest request);

    void afterSend(ClientRequest request, ClientResponse response);
}
