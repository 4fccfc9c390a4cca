// Stand-in for the device's voice service: the capability service's client. It records each publish
// in VoiceServiceStandIn and answers on the service thread from what it was given: JSON capabilities
// (an object or an array) are taken (SUCCESS, or SUCCESS_NOOP when the publisher sent the same before), anything
// else is ERROR_INVALID_CAPABILITIES. A test can make the service refuse publishes
// (ERROR_SERVER_ERROR) with setRefusePublishes.
package amazon.speech.simclient.capability;

import amazon.speech.simclient.VoiceServiceStandIn;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.HashMap;
import java.util.Map;

public class CapabilityClient {

    /**
     * The capabilities each publisher last published successfully.
     */
    private static final Map<String, String> sPublished = new HashMap<>();
    private static volatile boolean sRefusePublishes;

    public CapabilityClient(Context context) {
    }

    /**
     * For a test: while set, every publish is answered with ERROR_SERVER_ERROR.
     */
    public static void setRefusePublishes(boolean refuse) {
        sRefusePublishes = refuse;
    }

    public void publishDeviceCapabilities(String publisherName, String capabilities,
                                          final CapabilityPublishCallback callback) {
        final PublishResult result;
        if (sRefusePublishes) {
            result = PublishResult.ERROR_SERVER_ERROR;
        } else if (!isJson(capabilities)) {
            result = PublishResult.ERROR_INVALID_CAPABILITIES;
        } else {
            synchronized (sPublished) {
                result = capabilities.equals(sPublished.put(publisherName, capabilities))
                        ? PublishResult.SUCCESS_NOOP : PublishResult.SUCCESS;
            }
        }
        VoiceServiceStandIn.record(VoiceServiceStandIn.CAPABILITIES_PUBLISHED,
                "publisher", publisherName,
                "capabilities", capabilities,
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

    private static boolean isJson(String capabilities) {
        if (capabilities == null) {
            return false;
        }
        try {
            final Object value = new JSONTokener(capabilities).nextValue();
            return value instanceof JSONObject || value instanceof JSONArray;
        } catch (JSONException e) {
            return false;
        }
    }
}
