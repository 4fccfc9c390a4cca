package amazon.speech.simclient.endpointstate.v3.callbacks;

import amazon.speech.simclient.endpointstate.StateResult;
import amazon.speech.simclient.endpointstate.model.EndpointStateIdentifier;

/**
 * Receives the service's answer to the removal of a state.
 */
public interface EndpointStateRemovedCallback {
    void onStateRemovedResult(EndpointStateIdentifier endpointStateIdentifier, StateResult stateResult);
}
