// Stand-in for the device's voice service: the context service's client. It is always available; it
// holds the device context the app sets (one payload per namespace and name), records each add and
// removal in VoiceServiceStandIn and answers on the service thread.
package amazon.speech.simclient.context;

import amazon.speech.simclient.VoiceServiceStandIn;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class ContextClient {

    /**
     * The context the service holds, keyed by namespace + "." + name.
     */
    private static final Map<String, DeviceContext> sContexts = new LinkedHashMap<>();

    private final String mCaller;

    public ContextClient(Context context) {
        mCaller = context.getPackageName();
    }

    public static boolean isContextServiceAvailable(Context context) {
        return true;
    }

    /**
     * Holds the payload under namespace and name, replacing an earlier one. Answers INVALID_CONTEXT
     * when the payload is not a JSON object.
     *
     * @param allowProactiveReporting whether the service may report the change without waiting for
     *                                the next request
     */
    public void addDeviceContext(String namespace, String name, String payload,
                                 boolean allowProactiveReporting, final DeviceContextAddCallback callback) {
        final DeviceContextAddResult result;
        if (isJsonObject(payload)) {
            synchronized (sContexts) {
                sContexts.put(namespace + "." + name,
                        new DeviceContext(namespace, name).withPayload(payload).withCaller(mCaller));
            }
            result = DeviceContextAddResult.SUCCESS;
        } else {
            result = DeviceContextAddResult.INVALID_CONTEXT;
        }
        VoiceServiceStandIn.record(VoiceServiceStandIn.CONTEXT_ADDED,
                "namespace", namespace,
                "name", name,
                "payload", payload,
                "proactive", allowProactiveReporting,
                "result", result);
        if (callback != null) {
            VoiceServiceStandIn.answer(new Runnable() {
                @Override
                public void run() {
                    callback.onFinished(result);
                }
            });
        }
    }

    public void removeDeviceContext(String namespace, String name, final DeviceContextRemoveCallback callback) {
        final DeviceContext removed;
        synchronized (sContexts) {
            removed = sContexts.remove(namespace + "." + name);
        }
        final DeviceContextRemoveResult result =
                removed != null ? DeviceContextRemoveResult.SUCCESS : DeviceContextRemoveResult.NOT_FOUND;
        VoiceServiceStandIn.record(VoiceServiceStandIn.CONTEXT_REMOVED,
                "namespace", namespace,
                "name", name,
                "result", result);
        if (callback != null) {
            VoiceServiceStandIn.answer(new Runnable() {
                @Override
                public void run() {
                    callback.onFinished(result);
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
