package com.amazon.mediaplayer.playback;

/**
 * The range a live stream can be seeked in, in milliseconds, and the start time of the stream.
 * A player fills an instance passed to getCurrentSeekRange.
 */
public class SeekRange {
    private long mMinSeekPosition;
    private long mMaxSeekPosition;
    private long mStartTimeMs;

    public long getMinSeekPosition() {
        return mMinSeekPosition;
    }

    public void setMinSeekPosition(long minSeekPosition) {
        mMinSeekPosition = minSeekPosition;
    }

    public long getMaxSeekPosition() {
        return mMaxSeekPosition;
    }

    public void setMaxSeekPosition(long maxSeekPosition) {
        mMaxSeekPosition = maxSeekPosition;
    }

    public long getStartTimeMs() {
        return mStartTimeMs;
    }

    public void setStartTimeMs(long startTimeMs) {
        mStartTimeMs = startTimeMs;
    }
}
