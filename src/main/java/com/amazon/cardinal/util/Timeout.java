/*
 * Named timeout durations in seconds, read through getValue.
 */
package com.amazon.cardinal.util;

public enum Timeout {
    STANDARD_COMPLETED_TIMEOUT_SECONDS(30),
    STANDARD_HANDSFREE_CAMERA_STREAM_TIMEOUT_SECONDS(30),
    STANDARD_PAUSE_TIMEOUT_SECONDS(30),
    STANDARD_INITIALIZE_TIMEOUT_SECONDS(8),
    VUI_COMPLETE_TIMEOUT_SECONDS(5),
    FRAMES_NEVER_SHOWN_TIMEOUT_SECONDS(30),
    /**
     * Holds -1 rather than a count of seconds, so a caller has to test for it before treating a
     * value as a duration.
     */
    NEVER_TIMEOUT(-1),
    SHORTEST_TIMEOUT_SECONDS(3),
    DOORBELL_INITIATED_PIP_TIMEOUT_SECONDS(15),
    DEFAULT_AUTO_LIVE_VIEW_TIMEOUT_SECONDS(15),
    DEFAULT_MULTI_VIEW_TIMEOUT_SECONDS(300),
    DEFAULT_MOMENTS_TIMEOUT_SECONDS(600);


    Timeout(int value) {
        mValue = value;
    }
    public int getValue() {
        return mValue;
    }

    private final int mValue;
}
