// Stand-in for the device's voice service: a directive as the service delivers it to the app.
package amazon.speech.simclient.directive;

/**
 * One directive: namespace and name, the message id, the JSON payload, whether the service
 * waits for the app to acknowledge it (blocking) and the key map it came with, if any (JSON, e.g.
 * the navigation the screen that shows it declares: {"navigationType":"GO_BACK"}).
 */
public class Directive {

    /**
     * How the service treats the directive.
     */
    public static final class Keys {
        private final boolean mBlocking;

        Keys(boolean blocking) {
            mBlocking = blocking;
        }

        /**
         * @return true if the service waits for acknowledgeDirective before the next directive.
         */
        public boolean isBlocking() {
            return mBlocking;
        }
    }

    private final String mNamespace;
    private final String mName;
    private final String mDirectiveId;
    private final String mPayload;
    private final Keys mKeys;
    private final String mKeyMap;

    public Directive(String namespace, String name, String directiveId, String payload, boolean blocking) {
        this(namespace, name, directiveId, payload, blocking, null);
    }

    public Directive(String namespace, String name, String directiveId, String payload, boolean blocking,
            String keyMap) {
        mNamespace = namespace;
        mName = name;
        mDirectiveId = directiveId;
        mPayload = payload;
        mKeys = new Keys(blocking);
        mKeyMap = keyMap;
    }

    public String getNamespace() {
        return mNamespace;
    }

    public String getName() {
        return mName;
    }

    public String getDirectiveId() {
        return mDirectiveId;
    }

    public String getPayload() {
        return mPayload;
    }

    public Keys getKeys() {
        return mKeys;
    }

    /**
     * @return the key map the directive came with, or null.
     */
    public String getKeyMap() {
        return mKeyMap;
    }

    @Override
    public String toString() {
        return mNamespace + "." + mName + " [" + mDirectiveId + "] " + mPayload;
    }
}
