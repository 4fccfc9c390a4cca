/*
 * Adds a CardinalErrorType to the EventRequest state. ErrorVUIEventRequest picks its spoken prompt
 * from this type together with whether a playable item is present.
 */
package com.amazon.cardinal.event.errors;

import com.amazon.cardinal.event.EventRequest;
import com.amazon.cardinal.playback.PlayableItem;
import com.amazon.media.directive.orchestrator.csmclientmanagers.event.EventManager;

public abstract class ErrorEventRequest extends EventRequest {

    protected final CardinalErrorType mErrorType;

    public ErrorEventRequest(final CardinalErrorType errorType, final PlayableItem playableItem, final EventManager eventManager, final String directiveId) {
        super(playableItem, eventManager, directiveId);
        mErrorType = errorType;
    }

    public CardinalErrorType getErrorType() {
        return mErrorType;
    }
}
