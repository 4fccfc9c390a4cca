package com.amazon.mediaplayer.playback.config;

/**
 * Playback Buffer Related Configuration
 */
public final class ExoExtendedAdaptivePlaybackBufferConfig extends BaseExoContentPlaybackBufferConfig
{
    /**********************************************
     * Of general interest to Exo Player
     **********************************************/

    /**
     * size of each buffer segment - see mNumVideoBufferSegments
     */
    public int mBufferSegmentSzBytes;

    /**
     * number of buffer segments to allocate for the video renderer. The number of buffer segments
     * required for the player to continue smoothly depends on the video bitrate, frame rate,
     * minimum required buffer in time, playback resolution etc. The calculation is the number of bytes
     * needed divided by size of each segment.
     */
    public int mNumVideoBufferSegments;

    /**
     * number of buffer segments to allocate for the audio renderer
     */
    public int mNumAudioBufferSegments;

    /**
     * number of buffer segments to allocate for the sideloaded text feature. The number of buffer segments
     * required for the player to continue smoothly depends on the text size.
     */
    public int mNumTextBufferSegments;

    /**
     * number of buffer segments to pre-allocate
     */
    public int mNumBufferSegmentPreAllocate;

    /**********************************************
     * Of interest only to Exo Player's Adaptive mode
     **********************************************/

    /**
     * threshold of buffered audio and video samples to initiate faster bitrate switch
     */
    public int mMinBufferToSwitchUpMs;

    /**
     * threshold of buffered audio and video samples to initiate faster bitrate switch
     */
    public int mMaxBufferToSwitchDownMs;

    /**
     * min size of buffer that needs to be retained post discarding
     */
    public int mMinDurationToRetainPostDiscardMs;
    /**
     * Minimum number of retries to attempt
     */
    public int mMinLoadableRetryCount;

    /**
     * max bitrate to be used during init phase
     */
    public int mAssumedMaxInitialBitrate;

    /**
     * Maximum number of samples to be used to update current bandwidth estimate
     */
    public int mMaxSamplesForBandwidthMeter;

    /**
     * fraction of the available bandwidth to be used
     */
    public float mBandwidthFractionUse;


    /**********************************************
     * Live specific option
     **********************************************/

    /**
     * Do not use content during initial buffering if it is within this duration of the live edge
     */
    public int mLiveEdgeLatencyMs;

    /**
     * App can enforce a maximum bitrate on its own. If set, the effective stream max bitrate becomes
     * min(stream_max_bitrate, mMaxBitrateCap)
     */
    public long mMaxBitrateCap;


    /**********************************************
     * Live seekability decision
     **********************************************/
    /**
     * This denotes the offset from Live edge to start playback.
     */
    public int mLiveSeekOffsetMs;

    /**********************************************
     * Method access
     *********************************************/
    /**
     * Ctor: Set to defaults.
     */
    public ExoExtendedAdaptivePlaybackBufferConfig()
    {
        super(PlaybackContentBufferConfigType.EXTENDED_ADAPTIVE_CONTENT_BUFFER);

        // Video and audio take separate pools: 238 + 66 = 304 segments, which matches
        // mNumBufferSegmentPreAllocate. At 131072 bytes each, that is 304 × 131072 = 39,845,888
        // bytes, about 38 MiB.
        mBufferSegmentSzBytes = 128 *1024;
        mNumVideoBufferSegments = 238;
        mNumAudioBufferSegments = 66;
        mNumTextBufferSegments = 2;
        mNumBufferSegmentPreAllocate = 304;

        // Extended adaptive time related modifications.
        mMinBufferToSwitchUpMs = 12000;
        // The switch-up threshold is 12000 ms, compared with 8500 ms in the plain adaptive config.
        // The retain-after-discard duration of 20000 ms lies between the switch-up and switch-down
        // thresholds, but no code here enforces that order.
        mMaxBufferToSwitchDownMs = 26000;
        mMinDurationToRetainPostDiscardMs = 20000;
        mMinLoadableRetryCount = 4;
        mMaxSamplesForBandwidthMeter = 2000;
        // The sanity check rejects only values at or below 0 and places no upper bound on this
        // fraction.
        mBandwidthFractionUse = 0.75f;
        // 30 × 1000 = 30,000 ms, which is 30 seconds back from the live edge.
        mLiveEdgeLatencyMs = 30 * 1000;
        mAssumedMaxInitialBitrate = 500000;
        mMaxBitrateCap = -1;

        mLiveSeekOffsetMs = 2500;
    }

    /**
     * Copies every field from sample. A field added to this class must also be copied here, or
     * cloneInstance() resets it to 0 or false. A null sample throws NullPointerException.
     */
    public ExoExtendedAdaptivePlaybackBufferConfig(ExoExtendedAdaptivePlaybackBufferConfig sample)
    {
        super(PlaybackContentBufferConfigType.EXTENDED_ADAPTIVE_CONTENT_BUFFER);

        mBufferSegmentSzBytes = sample.mBufferSegmentSzBytes;
        mNumVideoBufferSegments = sample.mNumVideoBufferSegments;
        mNumAudioBufferSegments = sample.mNumAudioBufferSegments;
        mNumTextBufferSegments = sample.mNumTextBufferSegments;
        mNumBufferSegmentPreAllocate = sample.mNumBufferSegmentPreAllocate;


        mMinBufferToSwitchUpMs = sample.mMinBufferToSwitchUpMs;
        mMaxBufferToSwitchDownMs = sample.mMaxBufferToSwitchDownMs;
        mMinDurationToRetainPostDiscardMs = sample.mMinDurationToRetainPostDiscardMs;
        mMinLoadableRetryCount = sample.mMinLoadableRetryCount;
        mMaxSamplesForBandwidthMeter = sample.mMaxSamplesForBandwidthMeter;
        mBandwidthFractionUse = sample.mBandwidthFractionUse;
        mLiveEdgeLatencyMs = sample.mLiveEdgeLatencyMs;
        mAssumedMaxInitialBitrate = sample.mAssumedMaxInitialBitrate;
        mMaxBitrateCap = sample.mMaxBitrateCap;

        mLiveSeekOffsetMs = sample.mLiveSeekOffsetMs;
    }

    @Override
    public String toString() {
        return "ExoExtendedAdaptivePlaybackBufferConfig{" +
                "mBufferSegmentSzBytes=" + mBufferSegmentSzBytes +
                ", mNumVideoBufferSegments=" + mNumVideoBufferSegments +
                ", mNumAudioBufferSegments=" + mNumAudioBufferSegments +
                ", mNumTextBufferSegments=" + mNumTextBufferSegments +
                ", mNumBufferSegmentPreAllocate=" + mNumBufferSegmentPreAllocate +
                ", mMinBufferToSwitchUpMs=" + mMinBufferToSwitchUpMs +
                ", mMaxBufferToSwitchDownMs=" + mMaxBufferToSwitchDownMs +
                ", mMinDurationToRetainPostDiscardMs=" + mMinDurationToRetainPostDiscardMs +
                ", mMinLoadableRetryCount=" + mMinLoadableRetryCount +
                ", mAssumedMaxInitialBitrate=" + mAssumedMaxInitialBitrate +
                ", mMaxSamplesForBandwidthMeter=" + mMaxSamplesForBandwidthMeter +
                ", mBandwidthFractionUse=" + mBandwidthFractionUse +
                ", mLiveEdgeLatencyMs=" + mLiveEdgeLatencyMs +
                ", mMaxBitrateCap= " + mMaxBitrateCap +
                ", mLiveSeekOffsetMs=" + mLiveSeekOffsetMs +
                '}';
    }

    @Override
    public BaseExoContentPlaybackBufferConfig cloneInstance() {
        return new ExoExtendedAdaptivePlaybackBufferConfig(this);
    }

    /**
     * Every count, duration and bitrate must be positive, except mNumBufferSegmentPreAllocate and
     * mLiveSeekOffsetMs, which may be 0. mMaxBitrateCap passes for any value except 0 and
     * Long.MAX_VALUE, including the default -1. No cross-field relations are checked.
     */
    @Override
    public boolean valuesBasicSanityCheck() {
        boolean sane = mBufferSegmentSzBytes > 0 &&
                mNumVideoBufferSegments > 0 &&
                mNumAudioBufferSegments> 0 &&
                mNumTextBufferSegments > 0 &&
                mNumBufferSegmentPreAllocate >= 0 &&
                mMinBufferToSwitchUpMs > 0 &&
                mMaxBufferToSwitchDownMs > 0 &&
                mMinDurationToRetainPostDiscardMs > 0 &&
                mMinLoadableRetryCount > 0 &&
                mAssumedMaxInitialBitrate > 0 &&
                mMaxSamplesForBandwidthMeter > 0 &&
                !(mBandwidthFractionUse <= 0) &&
                mLiveEdgeLatencyMs > 0 &&
                mMaxBitrateCap != 0 && mMaxBitrateCap != Long.MAX_VALUE &&
                mLiveSeekOffsetMs >= 0;

        return sane;
    }
}
