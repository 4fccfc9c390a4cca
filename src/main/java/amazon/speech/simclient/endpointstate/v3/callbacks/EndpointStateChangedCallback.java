package amazon.speech.simclient.endpointstate.v3.callbacks;

import amazon.speech.simclient.endpointstate.model.EndpointState;

/**
 * Receives the state a client reached on a directive, so that it can be acknowledged to the
 * service.
 */
public interface EndpointStateChangedCallback {
    void onStateUpdatedResult(EndpointState endpointState);
}
