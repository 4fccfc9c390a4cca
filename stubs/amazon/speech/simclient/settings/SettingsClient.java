// Stand-in for the device's voice service: the settings service's client. It is always available and
// holds no settings until a test (or a run) sets one with setSetting; a purchase setting such as the
// entitlement therefore stays unset, i.e. not entitled. Each registration is recorded in
// VoiceServiceStandIn; callbacks are answered on the service thread with the value held.
package amazon.speech.simclient.settings;

import amazon.speech.simclient.VoiceServiceStandIn;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsClient {

    /**
     * The settings held, by client id ("namespace.name").
     */
    private static final Map<String, String> sSettings = new HashMap<>();
    /**
     * Callbacks told of every new value, by client id.
     */
    private static final Map<String, List<SettingsStatusCallback>> sCallbacks = new HashMap<>();

    public SettingsClient(Context context) {
    }

    public static boolean isSettingsServiceAvailable(Context context) {
        return true;
    }

    /**
     * Registers for the setting's values.
     *
     * @param notifyCurrentValue also answer at once with the value held now, if there is one
     */
    public void registerCallback(String clientId, final SettingsStatusCallback callback,
                                 boolean notifyCurrentValue) {
        final String value;
        synchronized (sSettings) {
            List<SettingsStatusCallback> callbacks = sCallbacks.get(clientId);
            if (callbacks == null) {
                callbacks = new ArrayList<>();
                sCallbacks.put(clientId, callbacks);
            }
            callbacks.add(callback);
            value = sSettings.get(clientId);
        }
        VoiceServiceStandIn.record(VoiceServiceStandIn.SETTINGS_REGISTERED,
                "clientId", clientId, "value", value);
        if (notifyCurrentValue && value != null) {
            answer(callback, value);
        }
    }

    /**
     * For a test or a run: the service now holds this value, and every callback registered for the
     * setting is told of it.
     */
    public static void setSetting(String clientId, String value) {
        final List<SettingsStatusCallback> callbacks;
        synchronized (sSettings) {
            sSettings.put(clientId, value);
            callbacks = sCallbacks.containsKey(clientId)
                    ? new ArrayList<>(sCallbacks.get(clientId)) : new ArrayList<SettingsStatusCallback>();
        }
        for (SettingsStatusCallback callback : callbacks) {
            answer(callback, value);
        }
    }

    /**
     * For a test: the service holds no settings and no registrations.
     */
    public static void clearSettings() {
        synchronized (sSettings) {
            sSettings.clear();
            sCallbacks.clear();
        }
    }

    private static void answer(final SettingsStatusCallback callback, final String value) {
        VoiceServiceStandIn.answer(new Runnable() {
            @Override
            public void run() {
                callback.onResult(new SettingsData(value));
            }
        });
    }
}
