package amazon.speech.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Emits the app's milestone events (e.g. "app_started", "first_frame_rendered") by name. Each
 * event is written to the log and kept in emission order, so that a run can print them.
 */
public final class DeviceEventEmitter {

    private static final String TAG = DebugUtil.getTag(DebugUtil.Module.SIM, DeviceEventEmitter.class);
    private static final DeviceEventEmitter sInstance = new DeviceEventEmitter();

    /**
     * One emitted event: the name, the package set when it was emitted and the optional extra
     * value.
     */
    public static final class Event {
        private final String mPackageName;
        private final String mName;
        private final Object mExtra;

        Event(String packageName, String name, Object extra) {
            mPackageName = packageName;
            mName = name;
            mExtra = extra;
        }

        public String getPackageName() {
            return mPackageName;
        }

        public String getName() {
            return mName;
        }

        public Object getExtra() {
            return mExtra;
        }

        @Override
        public String toString() {
            return mPackageName + ":" + mName + (mExtra == null ? "" : " (" + mExtra + ")");
        }
    }

    private final List<Event> mEvents = new ArrayList<>();
    private String mPackageName;

    private DeviceEventEmitter() {
    }

    public static DeviceEventEmitter get() {
        return sInstance;
    }

    /**
     * Name under which later events are emitted.
     */
    public synchronized void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public void emitEvent(String name, int flags) {
        emitEvent(name, flags, null);
    }

    public synchronized void emitEvent(String name, int flags, Object extra) {
        final Event event = new Event(mPackageName, name, extra);
        mEvents.add(event);
        Log.i(TAG, "event " + event);
    }

    /**
     * The events emitted so far, oldest first.
     */
    public synchronized List<Event> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(mEvents));
    }
}
