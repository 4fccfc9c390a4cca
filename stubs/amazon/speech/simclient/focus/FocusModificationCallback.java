// Stand-in for the device's voice service: how the focus service answers an acquire or release.
package amazon.speech.simclient.focus;

public interface FocusModificationCallback {
    void onFinished(FocusModificationResult result);
}
