package amazon.speech.simclient.endpointstate.v3.callbacks;

import amazon.speech.simclient.endpointstate.StateResult;
import amazon.speech.simclient.endpointstate.model.EndpointState;

/**
 * Receives the service's answer to the addition of a setting.
 */
public interface EndpointStateSettingAddedCallback {
    void onStateSettingAddedResult(EndpointState endpointState, StateResult stateResult);
}
