package com.amazon.cardinal.event;

import com.amazon.cardinal.CardinalApplication;

/**
 * Convenience class for starting an {@link EventRequestHandlingService} with a {@link EventRequest}
 */
public class EventRequestHandler {

    /**
     * Convenience method for sending an {@link EventRequest} to be handled
     *
     * @param request The request to handle
     */
    public void sendEventRequest(final EventRequest request) {
        // Uses the application context. A null request still starts the service.
        EventRequestHandlingService.makeRequest(CardinalApplication.getContext(), request);
    }
}
