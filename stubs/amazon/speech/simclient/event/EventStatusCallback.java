// Stand-in for the device's voice service: how the event service answers the app.
package amazon.speech.simclient.event;

public interface EventStatusCallback {
    void onResult(EventResult eventResult);
}
