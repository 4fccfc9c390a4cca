/*
 * Holds a track's format as public final fields. The single constructor sets each field once and
 * nothing changes them later, so any reader sees the constructed values. The class has no methods,
 * so callers compare or copy formats themselves, field by field.
 */
package com.amazon.mediaplayer.tracks;

/**
 * Describes the format of one track, or of one variant of an adaptive track.
 */
public class MediaFormat {
    public final TrackType mTrackType;
    public final String mTrackId;
    public final String mMimeType;
    public final int mBitrate;
    public final int mMaxInputSize;
    public final long mDurationUs;
    public final int mWidth;
    public final int mHeight;
    public final int mRotationDegrees;
    public final float mPixelWidthHeightRatio;
    public final int mChannelCount;
    public final int mSampleRate;
    public final String mLanguage;
    public final boolean mAdaptive;
    public final int mMaxWidth;
    public final int mMaxHeight;

    /**
     * Takes sixteen values in declaration order. Many neighbours share a type (width, height and
     * rotationDegrees are all int, as are maxWidth and maxHeight), so swapped arguments still
     * compile.
     */
    public MediaFormat(TrackType trackType, String trackId, String mimeType, int bitrate,
                       int maxInputSize, long durationUs, int width, int height,
                       int rotationDegrees, float pixelWidthHeightRatio, int channelCount,
                       int sampleRate, String language, boolean adaptive, int maxWidth,
                       int maxHeight) {
        mTrackType = trackType;
        mTrackId = trackId;
        mMimeType = mimeType;
        mBitrate = bitrate;
        mMaxInputSize = maxInputSize;
        mDurationUs = durationUs;
        mWidth = width;
        mHeight = height;
        mRotationDegrees = rotationDegrees;
        mPixelWidthHeightRatio = pixelWidthHeightRatio;
        mChannelCount = channelCount;
        mSampleRate = sampleRate;
        mLanguage = language;
        mAdaptive = adaptive;
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
    }

}
