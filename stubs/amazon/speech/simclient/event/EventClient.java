// Stand-in for the device's voice service: the event service's client. It is always available; each
// event is recorded in VoiceServiceStandIn with its namespace, name and payload, and answered on the
// service thread.
package amazon.speech.simclient.event;

import amazon.speech.simclient.VoiceServiceStandIn;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class EventClient {

    public EventClient(Context context) {
    }

    public static boolean isEventServiceAvailable(Context context) {
        return true;
    }

    /**
     * Answers SUCCESS, or INVALID_EVENT when the payload is not a JSON object.
     */
    public void sendEvent(EventMetadata metadata, String payload, final EventStatusCallback callback) {
        final EventResult result = isJsonObject(payload) ? EventResult.SUCCESS : EventResult.INVALID_EVENT;
        VoiceServiceStandIn.record(VoiceServiceStandIn.EVENT_SENT,
                "namespace", metadata.getNamespace(),
                "name", metadata.getName(),
                "payload", payload,
                "result", result);
        if (callback != null) {
            VoiceServiceStandIn.answer(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(result);
                }
            });
        }
    }

    private static boolean isJsonObject(String payload) {
        if (payload == null) {
            return false;
        }
        try {
            new JSONObject(payload);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
