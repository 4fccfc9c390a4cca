/*
 * Carries a zoom level change as an event of type ZOOM_LEVEL_CHANGED, holding the new zoom level
 * along with the media item and play directive IDs that go to the base event.
 */
package com.amazon.android.uamp.events;

import com.amazon.custommediacontroller.VideoControllerView;

public class ZoomLevelChangedEvent extends Event<EventTypes.ZoomLevelChangedEventType> {

    private final VideoControllerView.ZoomLevel mCurrentZoomLevel;

    public ZoomLevelChangedEvent(VideoControllerView.ZoomLevel zoomLevel,
                                 String mediaItemId,
                                 String playDirectiveId) {
        super(EventTypes.ZoomLevelChangedEventType.ZOOM_LEVEL_CHANGED, mediaItemId, playDirectiveId);
        this.mCurrentZoomLevel = zoomLevel;
    }

    public VideoControllerView.ZoomLevel getZoomLevel() {
        return mCurrentZoomLevel;
    }
}
