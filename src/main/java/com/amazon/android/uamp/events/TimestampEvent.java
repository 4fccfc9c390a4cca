package com.amazon.android.uamp.events;

/**
 * Reports the current playback position, in milliseconds.
 */
public class TimestampEvent extends Event<EventTypes.TimestampEventType> {

    private final long mCurrentPosition;

    /**
     * Constructor of a
     * {@link com.amazon.android.uamp.events.EventTypes.TimestampEventType#UNKNOWN} Timestamp
     * Event.
     */
    public TimestampEvent(final long currentPosition,
                          final String jsonStr) {
        // Convenience form that always tags the event as UNKNOWN.
        this(EventTypes.TimestampEventType.UNKNOWN, currentPosition, jsonStr);
    }

    /**
     * Timestamp Event class.
     */
    public TimestampEvent(final EventTypes.TimestampEventType type,
                          final long currentPosition,
                          final String jsonStr) {
        // Only the JSON payload is forwarded; the base event's third argument is always null here.
        super(type, jsonStr, null);
        mCurrentPosition = currentPosition;
    }

    /**
     * Return reported current asset playing current position in milliseconds.
     *
     * @return long mCurrentPosition in milliseconds
     */
    public long getCurrentPosition() {
        return mCurrentPosition;
    }
}
