// Stand-in for the device's voice service: the header of an event the app sends.
package amazon.speech.simclient.event;

public class EventMetadata {
    private final String mNamespace;
    private final String mName;

    public EventMetadata(String namespace, String name) {
        mNamespace = namespace;
        mName = name;
    }

    public String getNamespace() {
        return mNamespace;
    }

    public String getName() {
        return mName;
    }
}
