/*
 * Holds an immutable snapshot of local media playback state (capabilities, position, length,
 * current activity and current media) that Jackson can build from and write to JSON under the
 * property names kept as constants here. The same names sit on the fields, the constructor
 * parameters and the getters, so reading and writing use one key set. provideName and
 * provideNamespace return the fixed PlaybackState name in the LocalMediaPlayer namespace, and
 * toString hands the object to JsonProcessor for its string form.
 */
package com.amazon.media.directive.orchestrator.context;

import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.amazon.media.directive.orchestrator.items.Media;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class LocalMediaPlayerStateContext {

    private static final String PROP_CAPABILITIES = "capabilities";
    private static final String PROP_CURRENT_POSITION = "currentPosition";
    private static final String PROP_LENGTH = "length";
    private static final String PROP_CURRENT_ACTIVITY = "currentActivity";
    private static final String PROP_CURRENT_MEDIA = "currentMedia";
    public static final String NAMESPACE = "LocalMediaPlayer";
    public static final String NAME = "PlaybackState";

    @JsonProperty(value = PROP_CURRENT_POSITION)
    private final long mCurrentPosition;

    @JsonProperty(value = PROP_LENGTH)
    private final long mLength;

    @JsonProperty(value = PROP_CURRENT_ACTIVITY)
    private final String mCurrentActivity;

    @JsonProperty(value = PROP_CURRENT_MEDIA)
    private final Media mCurrentMedia;

    @JsonProperty(value = PROP_CAPABILITIES)
    private final List<String> mCapabilities;

    /**
     * Arrays.asList wraps the given array without copying it, so the capabilities list is
     * fixed-size, later writes to the caller's array show through it, and a null array throws
     * NullPointerException.
     */
    public LocalMediaPlayerStateContext(@JsonProperty(value = PROP_CAPABILITIES) final String[] capabilities,
            @JsonProperty(value = PROP_CURRENT_POSITION) final long currentPosition,
            @JsonProperty(value = PROP_LENGTH) final long length,
            @JsonProperty(value = PROP_CURRENT_ACTIVITY) final String currentActivity,
            @JsonProperty(value = PROP_CURRENT_MEDIA) final Media currentMedia) {
        mCurrentPosition = currentPosition;
        mLength = length;
        mCurrentActivity = currentActivity;
        mCurrentMedia = currentMedia;
        mCapabilities = Arrays.asList(capabilities);
    }

    @JsonProperty(value = PROP_CAPABILITIES)
    public List<String> getCapabilities() {
        return mCapabilities;
    }

    @JsonProperty(value = PROP_CURRENT_POSITION)
    public long getCurrentPosition() {
        return mCurrentPosition;
    }

    @JsonProperty(value = PROP_LENGTH)
    public long getLength() {
        return mLength;
    }

    @JsonProperty(value = PROP_CURRENT_ACTIVITY)
    public String getCurrentActivity() {
        return mCurrentActivity;
    }

    @JsonProperty(value = PROP_CURRENT_MEDIA)
    public Media getCurrentMedia() {
        return mCurrentMedia;
    }

    @Override
    public String toString() {
        return JsonProcessor.serializeQuietly(this);
    }

    @Override
    public boolean equals(final Object object) {
        if (object == null) {
            return false;
        }
        if (!(object instanceof LocalMediaPlayerStateContext)) {
            return false;
        }
        final LocalMediaPlayerStateContext context = (LocalMediaPlayerStateContext) object;
        // All five fields take part, and Objects.equals also treats two null activities, media or
        // capability lists as equal.
        return Objects.equals(mCapabilities, context.mCapabilities)
                && Objects.equals(mCurrentPosition, context.mCurrentPosition)
                && Objects.equals(mLength, context.mLength)
                && Objects.equals(mCurrentActivity, context.mCurrentActivity)
                && Objects.equals(mCurrentMedia, context.mCurrentMedia);
    }

    @Override
    public int hashCode() {
        // Only the three object fields feed the hash, and a null one is skipped. Position and
        // length are left out, so equal objects still hash alike, but snapshots that differ only
        // in position, such as 1000 and 2000, collide.
        int hashCode = 0;
        if (mCapabilities != null) {
            hashCode ^= mCapabilities.hashCode();
        }
        if (mCurrentActivity != null) {
            hashCode ^= mCurrentActivity.hashCode();
        }
        if (mCurrentMedia != null) {
            hashCode ^= mCurrentMedia.hashCode();
        }
        return hashCode;
    }

    public String provideName() {
        return NAME;
    }

    public String provideNamespace() {
        return NAMESPACE;
    }
}
