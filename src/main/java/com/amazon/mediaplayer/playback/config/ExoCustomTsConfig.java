/*
 * Holds the two settings for custom TS content, a maximum TSB duration and a seek-range update
 * interval, both in milliseconds, with defaults of 90 minutes and one second. The copy constructor
 * backs cloneInstance, so a caller can change a copy without altering the original.
 * valuesBasicSanityCheck accepts the pair only when both values are positive.
 */
package com.amazon.mediaplayer.playback.config;

/**
 * Playback Buffer Related Configuration for Custom TS
 */
public final class ExoCustomTsConfig extends BaseExoContentPlaybackBufferConfig {
    /**
     * 90*60*1000 = 5,400,000 ms, which still fits in an int before it is widened to long.
     */
    private static long MAX_TSB_BUFFER_DEPTH_MS = 90*60*1000;
    private static long SEEK_RANGE_UPDATE_INTERVAL_MS = 1 * 1000;
    public long mMaxTSBDurationMs;
    public long mSeekRangeUpdateIntervalMs;

    public ExoCustomTsConfig() {
        super(PlaybackContentBufferConfigType.CUSTOM_TS_CONTENT_BUFFER);
        mMaxTSBDurationMs = MAX_TSB_BUFFER_DEPTH_MS;
        mSeekRangeUpdateIntervalMs = SEEK_RANGE_UPDATE_INTERVAL_MS;
    }

    public ExoCustomTsConfig(ExoCustomTsConfig sample) {
        super(PlaybackContentBufferConfigType.CUSTOM_TS_CONTENT_BUFFER);

        this.mMaxTSBDurationMs = sample.mMaxTSBDurationMs;
        this.mSeekRangeUpdateIntervalMs = sample.mSeekRangeUpdateIntervalMs;
    }

    @Override
    public boolean valuesBasicSanityCheck() {
        return  mMaxTSBDurationMs > 0
                && mSeekRangeUpdateIntervalMs > 0;
    }

    @Override
    public BaseExoContentPlaybackBufferConfig cloneInstance() {
        return new ExoCustomTsConfig(this);
    }

    @Override
    public String toString() {
        return "ExoCustomTsConfig { " +
                "mMaxTSBDurationMs = " + mMaxTSBDurationMs +
                " mSeekRangeUpdateIntervalMs = " + mSeekRangeUpdateIntervalMs + "}";
    }
}
