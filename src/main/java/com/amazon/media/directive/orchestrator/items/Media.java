/*
 * Immutable pair of a media type and a media id, read and written by Jackson under mediaType and
 * mediaId; instances compare by value and print as JSON.
 */
package com.amazon.media.directive.orchestrator.items;

import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

public class Media {
    /**
     * Package-private, so other classes in this package can reuse the same keys.
     */
    static final String PROP_MEDIA_TYPE = "mediaType";
    static final String PROP_MEDIA_ID = "mediaId";

    @JsonProperty(PROP_MEDIA_TYPE)
    private final String mMediaType;

    @JsonProperty(PROP_MEDIA_ID)
    private final String mMediaId;

    public Media(
            @JsonProperty(PROP_MEDIA_TYPE) String mediaType,
            @JsonProperty(PROP_MEDIA_ID) String mediaId
    ) {
        this.mMediaType = mediaType;
        this.mMediaId = mediaId;
    }

    @JsonProperty(PROP_MEDIA_TYPE)
    public String getMediaType() {
        return mMediaType;
    }

    @JsonProperty(PROP_MEDIA_ID)
    public String getMediaId() { return mMediaId; }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // The instanceof check lets subclass instances compare equal when both fields match.
        if (obj instanceof Media) {
            Media other = (Media) obj;
            return Objects.equals(other.mMediaType, mMediaType)
                    && Objects.equals(other.mMediaId, mMediaId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 0 and XORs in the hash of each non-null field, matching the null-safe equals.
        // With both fields null the hash is 0, and a type and id holding the same text also cancel
        // to 0.
        int hashcode = 0;
        if (mMediaType != null) {
            hashcode = hashcode ^ mMediaType.hashCode();
        }

        if (mMediaId != null) {
            hashcode = hashcode ^ mMediaId.hashCode();
        }
        return hashcode;
    }

    @Override
    public String toString() {
        return JsonProcessor.serializeQuietly(this);
    }
}
