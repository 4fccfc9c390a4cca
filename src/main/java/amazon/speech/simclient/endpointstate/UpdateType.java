package amazon.speech.simclient.endpointstate;

/**
 * Why a client updates a state: on its own, or to acknowledge the directive that changed it.
 */
public enum UpdateType {
    INTERNAL_CLIENT_UPDATE,
    DIRECTIVE_ACKNOWLEDGE
}
