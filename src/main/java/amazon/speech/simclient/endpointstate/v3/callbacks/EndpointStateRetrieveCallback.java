package amazon.speech.simclient.endpointstate.v3.callbacks;

import amazon.speech.simclient.endpointstate.StateResult;
import amazon.speech.simclient.endpointstate.model.EndpointStateIdentifier;
import amazon.speech.simclient.endpointstate.model.EndpointStatePayload;

/**
 * Receives a retrieved state; the payload is null unless the result is SUCCESS.
 */
public interface EndpointStateRetrieveCallback {
    void onStateRetrievedResult(EndpointStateIdentifier endpointStateIdentifier,
                                EndpointStatePayload endpointStatePayload,
                                StateResult stateResult);
}
