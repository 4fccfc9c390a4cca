// Stand-in for the device's voice service: one entry of the device context it reports with each
// request (namespace, name, JSON payload and the caller that set it).
package amazon.speech.simclient.context;

public class DeviceContext {
    private final String mNamespace;
    private final String mName;
    private String mPayload;
    private String mCaller;

    public DeviceContext(String namespace, String name) {
        mNamespace = namespace;
        mName = name;
    }

    public DeviceContext withPayload(String payload) {
        mPayload = payload;
        return this;
    }

    public DeviceContext withCaller(String caller) {
        mCaller = caller;
        return this;
    }

    public String getNamespace() {
        return mNamespace;
    }

    public String getName() {
        return mName;
    }

    public String getPayload() {
        return mPayload;
    }

    @Override
    public String toString() {
        return mNamespace + "." + mName + " " + mPayload;
    }
}
