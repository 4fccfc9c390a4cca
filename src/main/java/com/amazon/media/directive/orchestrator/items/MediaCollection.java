/*
 * Immutable identifier plus an array of MediaItem, read through the @JsonCreator constructor and
 * written through the getters. The array is copied on the way in and on the way out, so callers
 * never share it with the instance.
 */
package com.amazon.media.directive.orchestrator.items;

import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;
import java.util.Objects;

public class MediaCollection {
    private static final String PROP_IDENTIFIER = "identifier";
    private static final String PROP_MEDIA_ITEMS = "mediaItems";

    private final String mIdentifier;

    private final MediaItem[] mMediaItems;

    /**
     * Constructs a {@link MediaCollection} instance
     *
     * @param identifier identifier
     * @param mediaItems mediaItems
     */
    @JsonCreator
    public MediaCollection(
            @JsonProperty(PROP_IDENTIFIER) String identifier,
            @JsonProperty(PROP_MEDIA_ITEMS) MediaItem[] mediaItems
    ) {
        this.mIdentifier = identifier;
        // clone copies only the array; the MediaItem objects themselves are shared. Changing the
        // caller's array afterwards therefore does not affect this collection, and a null array
        // stays null.
        this.mMediaItems = mediaItems == null ? null : mediaItems.clone();
    }

    @JsonProperty(PROP_IDENTIFIER)
    public String getIdentifier() {
        return this.mIdentifier;
    }

    @JsonProperty(PROP_MEDIA_ITEMS)
    public MediaItem[] getMediaItems() {
        // Each call returns a fresh copy, so assigning into the result leaves this collection
        // unchanged; a null array stays null.
        return this.mMediaItems == null ? null : this.mMediaItems.clone();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof MediaCollection) {
            MediaCollection other = (MediaCollection) obj;
            // deepEquals compares the two arrays element by element through MediaItem.equals
            // rather than by reference.
            return (Objects.deepEquals(other.mMediaItems, this.mMediaItems) &&
                    Objects.equals(other.mIdentifier, this.mIdentifier));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode returns 0 for a null array, so both branches tolerate null items;
        // identifier null with items null gives 0.
        if (this.mIdentifier == null) {
            return this.mMediaItems == null ? 0 : Arrays.hashCode(this.mMediaItems);
        }
        return this.mIdentifier.hashCode() ^ Arrays.hashCode(this.mMediaItems);
    }

    @Override
    public String toString() {
        return JsonProcessor.serializeQuietly(this);
    }
}
