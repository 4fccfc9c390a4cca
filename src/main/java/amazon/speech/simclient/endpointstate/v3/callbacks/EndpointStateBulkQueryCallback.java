package amazon.speech.simclient.endpointstate.v3.callbacks;

import amazon.speech.simclient.endpointstate.StateResult;
import amazon.speech.simclient.endpointstate.model.EndpointState;

import java.util.List;

/**
 * Receives every state of one type; the list is null unless the result is SUCCESS.
 */
public interface EndpointStateBulkQueryCallback {
    void onBulkStateQueryRetrievedResult(List<EndpointState> endpointStates, StateResult stateResult);
}
