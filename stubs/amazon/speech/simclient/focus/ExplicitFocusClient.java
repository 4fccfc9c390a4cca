// Stand-in for the device's voice service: the focus service's client. It is always available; it
// holds which namespace has each focus channel (the last one to acquire it), records each acquire and
// release in VoiceServiceStandIn and answers on the service thread.
package amazon.speech.simclient.focus;

import amazon.speech.simclient.VoiceServiceStandIn;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ExplicitFocusClient {

    /**
     * The namespace holding each channel.
     */
    private static final Map<Integer, String> sHolders = new HashMap<>();

    /**
     * Channels this client acquired and has not released; teardown releases them.
     */
    private final Map<Integer, String> mAcquired = new HashMap<>();

    public ExplicitFocusClient(Context context) {
    }

    public static boolean isFocusServiceAvailable(Context context) {
        return true;
    }

    public void acquireFocus(String namespace, int channel) {
        acquireFocus(namespace, channel, null);
    }

    public void acquireFocus(String namespace, int channel, FocusModificationCallback callback) {
        synchronized (sHolders) {
            sHolders.put(channel, namespace);
            mAcquired.put(channel, namespace);
        }
        VoiceServiceStandIn.record(VoiceServiceStandIn.FOCUS_ACQUIRED,
                "namespace", namespace, "channel", channel);
        answer(callback, FocusModificationResult.SUCCESS);
    }

    public void releaseFocus(String namespace, int channel) {
        releaseFocus(namespace, channel, null);
    }

    public void releaseFocus(String namespace, int channel, FocusModificationCallback callback) {
        final FocusModificationResult result;
        synchronized (sHolders) {
            if (namespace.equals(sHolders.get(channel))) {
                sHolders.remove(channel);
                result = FocusModificationResult.SUCCESS;
            } else {
                result = FocusModificationResult.NOT_HELD;
            }
            mAcquired.remove(channel);
        }
        VoiceServiceStandIn.record(VoiceServiceStandIn.FOCUS_RELEASED,
                "namespace", namespace, "channel", channel, "result", result);
        answer(callback, result);
    }

    /**
     * Releases every channel this client still holds and disconnects it.
     */
    public void teardown() {
        synchronized (sHolders) {
            for (Map.Entry<Integer, String> acquired : mAcquired.entrySet()) {
                final Integer channel = acquired.getKey();
                final String namespace = acquired.getValue();
                if (namespace.equals(sHolders.get(channel))) {
                    sHolders.remove(channel);
                    VoiceServiceStandIn.record(VoiceServiceStandIn.FOCUS_RELEASED,
                            "namespace", namespace, "channel", channel, "result", "teardown");
                }
            }
            mAcquired.clear();
        }
    }

    private static void answer(final FocusModificationCallback callback, final FocusModificationResult result) {
        if (callback != null) {
            VoiceServiceStandIn.answer(new Runnable() {
                @Override
                public void run() {
                    callback.onFinished(result);
                }
            });
        }
    }
}
