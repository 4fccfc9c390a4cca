package com.amazon.android.uamp.events;

/**
 * Event indicating that d-pad or media button was clicked.
 */
public class ButtonEvent extends Event<EventTypes.ButtonType> {
    /**
     * Class constructor.
     *
     * @param buttonType       Button that was clicked.
     * @param mediaItemId      The media item ID.
     * @param playDirectiveId  The play directive ID.
     */
    public ButtonEvent(EventTypes.ButtonType buttonType,
                       String mediaItemId,
                       String playDirectiveId) {
        // The event carries no target endpoint, so getTargetEndpointId returns null.
        super(buttonType, mediaItemId, playDirectiveId);
    }

    /**
     * Class constructor.
     *
     * @param buttonType       Button that was clicked.
     * @param mediaItemId      The media item ID.
     * @param playDirectiveId  The play directive ID.
     * @param targetEndpointId The target endpoint ID.
     */
    public ButtonEvent(EventTypes.ButtonType buttonType,
                       String mediaItemId,
                       String playDirectiveId,
                       String targetEndpointId) {
        // The target endpoint ID is stored as given and may be null.
        super(buttonType, mediaItemId, playDirectiveId, targetEndpointId);
    }
}
