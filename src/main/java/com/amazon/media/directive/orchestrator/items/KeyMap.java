/*
 * Immutable pair of a media category and a blocking flag that Jackson builds from the
 * mediaCategory and isBlocking keys; instances compare by value and print as JSON.
 */
package com.amazon.media.directive.orchestrator.items;

import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

public class KeyMap {
    private static final String PROP_MEDIA_CATEGORY = "mediaCategory";
    private static final String PROP_IS_BLOCKING = "isBlocking";

    private final String mMediaCategory;
    private final Boolean mIsBlocking;

    /**
     * Constructs a {@link KeyMap} instance
     *
     * @param mediaCategory mediaCategory
     * @param isBlocking isBlocking
     */
    public KeyMap(
            @JsonProperty(PROP_MEDIA_CATEGORY) String mediaCategory,
            @JsonProperty(PROP_IS_BLOCKING) Boolean isBlocking
    ) {
        this.mMediaCategory = mediaCategory;
        this.mIsBlocking = isBlocking;
    }

    public String getMediaCategory() {
        return this.mMediaCategory;
    }

    /**
     * Boxed, so it is null when the key was absent, and unboxing it without a check would throw.
     */
    public Boolean isBlocking() {
        return this.mIsBlocking;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // The instanceof check, unlike a class check, lets a subclass instance compare equal when
        // both fields match.
        if (obj instanceof KeyMap) {
            KeyMap other = (KeyMap) obj;
            return Objects.equals(other.mMediaCategory, mMediaCategory)
                    && Objects.equals(other.mIsBlocking, mIsBlocking);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // XORs the two field hashes, counting a null field as 0, which matches equals. For
        // example, category null and blocking null gives 0, and a null category with blocking true
        // gives Boolean.TRUE.hashCode(), which is 1231.
        if (mMediaCategory == null) {
            return mIsBlocking == null ? 0 : mIsBlocking.hashCode();
        } else {
            return mMediaCategory.hashCode() ^ (mIsBlocking == null ? 0 : mIsBlocking.hashCode());
        }
    }

    @Override
    public String toString() {
        return JsonProcessor.serializeQuietly(this);
    }
}
