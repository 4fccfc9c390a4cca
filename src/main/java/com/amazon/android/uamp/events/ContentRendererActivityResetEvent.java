package com.amazon.android.uamp.events;

/**
 * {@link ContentRendererActivityResetEvent} Class for vended event when the content renderer
 * activity is reset.
 */
public class ContentRendererActivityResetEvent extends
        Event<EventTypes.ContentRendererActivityResetEventType> {

    /**
     * This constructs a event for vending a content renderer activity reset.
     *
     * @param type EventType of the event
     * @param uri URI, if any, of the event. If there is no URI, pass in null
     * @param json JSON payload, if any, of the event. If there is no JSON payload, pass in null
     */
    public ContentRendererActivityResetEvent(final EventTypes.ContentRendererActivityResetEventType type,
                                             final String uri,
                                             final String json) {
        // Unlike most events here, the caller picks the event type, and the URI and JSON are
        // forwarded unchanged.
        super(type, uri, json);
    }
}
