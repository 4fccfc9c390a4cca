package amazon.speech.simclient.endpointstate.util.log;

/**
 * Log tags of the endpoint state client.
 */
public final class LogTag {
    private static final String PREFIX = "EndpointState_";

    private LogTag() {
    }

    /**
     * e.g. forClass(EndpointStateClient.class) gives "EndpointState_EndpointStateClient".
     */
    public static String forClass(Class<?> cls) {
        return PREFIX + cls.getSimpleName();
    }
}
