// Stand-in for the device's voice service: how the context service answers a removal.
package amazon.speech.simclient.context;

public interface DeviceContextRemoveCallback {
    void onFinished(DeviceContextRemoveResult deviceContextRemoveResult);
}
