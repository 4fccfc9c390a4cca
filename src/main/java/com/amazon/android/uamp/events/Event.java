package com.amazon.android.uamp.events;

/**
 * Generic event class.
 *
 * @param <T> Class specific event type.
 */
public class Event<T extends Event.EventType> {

    /**
     * Fields are protected and not final, so subclasses can change them after construction.
     */
    protected T mEventType;
    protected String mMediaItemId;
    protected String mTargetEndpointId;
    protected String mPlayDirectiveId;

    /**
     * Class constructor.
     *
     * @param eventType        Event type.
     * @param mediaItemId      The media item ID.
     * @param playDirectiveId  The play directive ID.
     * @param targetEndpointId Target endpoint ID.
     */
    public Event(T eventType,
                 String mediaItemId,
                 String playDirectiveId,
                 String targetEndpointId) {
        this.mEventType = eventType;
        this.mMediaItemId = mediaItemId;
        this.mPlayDirectiveId = playDirectiveId;
        this.mTargetEndpointId = targetEndpointId;
    }

    /**
     * Class constructor.
     *
     * @param eventType        Event type.
     * @param mediaItemId      The media item ID.
     * @param playDirectiveId  The play directive ID.
     */
    public Event(T eventType,
                 String mediaItemId,
                 String playDirectiveId) {
        // Passes null as the target endpoint, which getTargetEndpointId then returns.
        this(eventType, mediaItemId, playDirectiveId, null);
    }

    /**
     * Interface, base class and type checking for all event types.
     */
    public interface EventType {}

    public String getMediaItemId() {
        return mMediaItemId;
    }

    public String getPlayDirectiveId() {
        return mPlayDirectiveId;
    }

    public String getTargetEndpointId() {
        return mTargetEndpointId;
    }

    public T getEventType() {
        return mEventType;
    }
}
