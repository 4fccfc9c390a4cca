// Stand-in for the device's voice service: the common part of the stand-in clients in stubs/ (directives,
// events, device context, capabilities, focus, TTS, settings, metrics, endpoint state, hints, timeout).
package amazon.speech.simclient;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the app sent to the voice service, in the order it was sent, and the thread the service's
 * answers arrive on.
 *
 * Each stand-in client adds an {@link Entry} per call it is sent (a kind such as "event.sent" and
 * named fields), so that a run can print them and a test can read them back. Answers to the app's
 * callbacks are posted to one service thread, as the real service answers on its own binder
 * threads; a test can wait for them with the looper from {@link #getLooper()}.
 */
public final class VoiceServiceStandIn {
    private static final String TAG = "VoiceServiceStandIn";

    public static final String DIRECTIVE_ACKNOWLEDGED = "directive.acknowledged";
    public static final String EVENT_SENT = "event.sent";
    public static final String CONTEXT_ADDED = "context.added";
    public static final String CONTEXT_REMOVED = "context.removed";
    public static final String CAPABILITIES_PUBLISHED = "capabilities.published";
    public static final String FOCUS_ACQUIRED = "focus.acquired";
    public static final String FOCUS_RELEASED = "focus.released";
    public static final String TTS_PLAYED = "tts.played";
    public static final String SETTINGS_REGISTERED = "settings.registered";
    public static final String METRIC_RECORDED = "metric.recorded";
    public static final String HINTS_REQUESTED = "hints.requested";
    public static final String ENDPOINT_STATE = "endpointstate";
    public static final String TIMEOUT = "timeout";

    /**
     * One call to the service: its kind and its named fields, in the order given.
     */
    public static final class Entry {
        private final String mKind;
        private final Map<String, Object> mFields;

        Entry(String kind, Map<String, Object> fields) {
            mKind = kind;
            mFields = fields;
        }

        public String getKind() {
            return mKind;
        }

        public Object get(String field) {
            return mFields.get(field);
        }

        public Map<String, Object> getFields() {
            return Collections.unmodifiableMap(mFields);
        }

        @Override
        public String toString() {
            return mKind + " " + mFields;
        }
    }

    private static final List<Entry> sEntries = new ArrayList<>();
    private static Handler sServiceHandler;

    private VoiceServiceStandIn() {
    }

    /**
     * @param kind          what was sent, e.g. {@link #EVENT_SENT}
     * @param namesAndValues field name, value, field name, value ...
     */
    public static void record(String kind, Object... namesAndValues) {
        final Map<String, Object> fields = new LinkedHashMap<>();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            fields.put(String.valueOf(namesAndValues[i]), namesAndValues[i + 1]);
        }
        final Entry entry = new Entry(kind, fields);
        synchronized (sEntries) {
            sEntries.add(entry);
        }
        Log.i(TAG, entry.toString());
    }

    /**
     * Everything sent so far, oldest first.
     */
    public static List<Entry> getEntries() {
        synchronized (sEntries) {
            return new ArrayList<>(sEntries);
        }
    }

    /**
     * What was sent of one kind, oldest first.
     */
    public static List<Entry> getEntries(String kind) {
        final List<Entry> result = new ArrayList<>();
        synchronized (sEntries) {
            for (Entry entry : sEntries) {
                if (entry.getKind().equals(kind)) {
                    result.add(entry);
                }
            }
        }
        return result;
    }

    public static void clear() {
        synchronized (sEntries) {
            sEntries.clear();
        }
    }

    /**
     * One line per entry, oldest first.
     */
    public static String dump() {
        final StringBuilder builder = new StringBuilder();
        for (Entry entry : getEntries()) {
            builder.append(entry).append('\n');
        }
        return builder.toString();
    }

    /**
     * The looper of the thread that the service's answers are posted to.
     */
    public static Looper getLooper() {
        return serviceHandler().getLooper();
    }

    /**
     * Runs an answer to the app on the service thread.
     */
    public static void answer(Runnable answer) {
        serviceHandler().post(answer);
    }

    private static synchronized Handler serviceHandler() {
        if (sServiceHandler == null || !sServiceHandler.getLooper().getThread().isAlive()) {
            final HandlerThread thread = new HandlerThread("VoiceServiceStandIn");
            thread.start();
            sServiceHandler = new Handler(thread.getLooper());
        }
        return sServiceHandler;
    }
}
