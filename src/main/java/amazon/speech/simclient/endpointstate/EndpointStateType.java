package amazon.speech.simclient.endpointstate;

/**
 * Where an endpoint state lives on the service: among the AVS settings, or among the states of
 * the endpoint's capabilities.
 */
public enum EndpointStateType {
    AVS_SETTINGS,
    CAPABILITY_STATE
}
