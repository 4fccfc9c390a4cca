/*
 * Base for event requests. Subclasses keep the playable item, event manager and directive ID given
 * at construction, and they supply executeImpl. execute() is the only public way to run a request.
 * It logs any Exception instead of throwing it, so a caller that runs several requests in a row
 * keeps going after one fails.
 */
package com.amazon.cardinal.event;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.playback.PlayableItem;
import com.amazon.media.directive.orchestrator.csmclientmanagers.event.EventManager;
import com.amazon.media.directive.orchestrator.util.tracer.TraceUtils;

public abstract class EventRequest {
    private static final NiceLogger LOGGER = Logger.forClass(EventRequest.class);

    protected final PlayableItem mPlayableItem;
    protected final EventManager mEventManager;
    protected final String mDirectiveId;

    public EventRequest(final PlayableItem playableItem, final EventManager eventManager, final String directiveId) {
        mPlayableItem = playableItem;
        mEventManager = eventManager;
        mDirectiveId = directiveId;
    }

    /**
     * Wrap executeImpl in a tryCatch so we do not terminate the app if an exception is thrown.
     */
    public final void execute() {
        try {
            // The trace section is named after the runtime subclass, for example
            // "ErrorVUIEventRequest.execute". Because traceEnd runs in finally, each begin is
            // paired with an end even when executeImpl throws.
            TraceUtils.traceBegin(this.getClass().getSimpleName() + ".execute", TraceUtils.LOG_LEVEL_MED);
            executeImpl();
        } catch (final Exception exception) {
            LOGGER.e("Exception executing event request", exception);
        } finally {
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
    }

    protected abstract void executeImpl();

    public final String getDirectiveId() {
        return mDirectiveId;
    }
}
