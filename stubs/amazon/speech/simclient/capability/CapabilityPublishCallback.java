// Stand-in for the device's voice service: how the capability service answers a publish.
package amazon.speech.simclient.capability;

public interface CapabilityPublishCallback {
    void onResult(PublishResult publishResult);
}
