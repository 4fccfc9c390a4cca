package com.amazon.android.uamp.events;

/**
 * {@link ContentRatingChangedEvent} Class for vended event when content rating changes.
 */
public class ContentRatingChangedEvent extends Event<EventTypes.ContentRatingChangedEventType> {

    private final String mContentRating;

    /**
     * This constructs a event for vending content rating changes.
     *
     * @param ratingStr the rating of the content
     */
    public ContentRatingChangedEvent(final String ratingStr) {
        // Rating events carry no URI or JSON payload; the rating string is stored as given, null
        // included.
        super(EventTypes.ContentRatingChangedEventType.CONTENT_RATING_CHANGED, null, null);
        mContentRating = ratingStr;
    }
}
