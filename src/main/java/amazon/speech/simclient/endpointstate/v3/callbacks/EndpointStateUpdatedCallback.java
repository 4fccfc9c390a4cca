package amazon.speech.simclient.endpointstate.v3.callbacks;

import amazon.speech.simclient.endpointstate.StateResult;
import amazon.speech.simclient.endpointstate.model.EndpointState;

/**
 * Receives the service's answer to an add or update of a state.
 */
public interface EndpointStateUpdatedCallback {
    void onStateUpdatedResult(EndpointState endpointState, StateResult stateResult);
}
