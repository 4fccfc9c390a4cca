package com.amazon.rtcsc.interfaces;

/**
 * Timestamp of a rendered video frame, reported while timestamp retrieval is enabled.
 */
public class RtcscVideoFrameTimestampInfo {
    private final long mTimestamp;

    /**
     * @param timestamp the frame's Network Time Protocol time, in milliseconds.
     */
    public RtcscVideoFrameTimestampInfo(long timestamp) {
        mTimestamp = timestamp;
    }

    public long getTimestamp() {
        return mTimestamp;
    }
}
