// Stand-in for the device's voice service: how the context service answers an add.
package amazon.speech.simclient.context;

public interface DeviceContextAddCallback {
    void onFinished(DeviceContextAddResult deviceContextAddResult);
}
