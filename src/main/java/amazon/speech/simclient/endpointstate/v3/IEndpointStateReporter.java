package amazon.speech.simclient.endpointstate.v3;

import amazon.speech.simclient.directive.Directive;
import amazon.speech.simclient.endpointstate.model.EndpointStateIdentifier;
import amazon.speech.simclient.endpointstate.model.EndpointStatePayload;
import amazon.speech.simclient.endpointstate.v3.callbacks.EndpointStateChangedCallback;

import java.util.List;
import java.util.Map;

/**
 * The app's side of {@link EndpointStateClientHandlerService}: reports its current states and
 * changes them on directives.
 */
public interface IEndpointStateReporter {

    /**
     * @return the current payload of each asked-for state the app has
     */
    Map<EndpointStateIdentifier, EndpointStatePayload> fetchCurrentStates(
            List<EndpointStateIdentifier> endpointStateIdentifiers);

    /**
     * Changes a state as the directive asks and hands the state reached to the callback.
     */
    void changeEndpointState(Directive directive, EndpointStateChangedCallback callback);
}
