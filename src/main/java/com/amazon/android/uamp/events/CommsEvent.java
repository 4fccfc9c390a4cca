package com.amazon.android.uamp.events;

import com.amazon.android.uamp.UAMP;

/**
 * Event that carries a comms state. Its type is always COMMS_EVENT.
 */
public class CommsEvent extends Event<EventTypes.CommsEventType> {

    private final UAMP.CommsState mState;

    /**
     * Class constructor.
     *
     * @param state            The comms state
     * @param mediaItemId      The media item ID.
     * @param playDirectiveId  The play directive ID.
     */
    public CommsEvent(UAMP.CommsState state,
                      String mediaItemId,
                      String playDirectiveId) {

        // Every comms event uses the same type, so callers read getState to tell them apart.
        super(EventTypes.CommsEventType.COMMS_EVENT, mediaItemId, playDirectiveId);

        this.mState = state;
    }

    public UAMP.CommsState getState() {
        return mState;
    }
}
