package com.amazon.mediaplayer.playback.config;

/**
 * Playback Buffer Related Configuration - can be set by the App, before initialisation
 */
public final class ExoAdaptivePlaybackBufferConfig extends BaseExoContentPlaybackBufferConfig
{
    /**********************************************
     * Of general interest to Exo Player
     **********************************************/

    /**
     * size of each buffer segment - see mNumBufferSegments
     */
    public int mBufferSegmentSzBytes;

    /**
     * number of buffer segments to allocate for the renderers. The number of buffer segments
     * required for the player to continue smoothly depends on the video bitrate, frame rate,
     * minimum required buffer in time, playback resolution etc. The calculation is the number of bytes
     * needed divided by size of each segment.
     */
    public int mNumBufferSegments;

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
     * Minimum number of retries to attempt
     */
    public int mMinLoadableRetryCount;

    /**
     * Maximum number of samples to be used to update current bandwidth estimate
     */
    public int mMaxSamplesForBandwidthMeter;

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

    /**
     * number of additional buffer segments for audio
     */
    public int mAdditionalAudioBufferSegments;

/**********************************************
* Hls specific flags
**********************************************/
    /**
     * Set true to ignore the resolution field in the HLS manifest.
     */
    public boolean mIgnoreResolutionFieldInHlsManifest;

    /**
     * Use mediaSeq instead of time for seek calculation
     */
    public boolean mUseMediaSeqForSeekRange;


/**********************************************
 * Method access
 *********************************************/
    /**
     * Ctor: Set to defaults.
     */
    public ExoAdaptivePlaybackBufferConfig()
    {
        super(PlaybackContentBufferConfigType.ADAPTIVE_CONTENT_BUFFER);

        // The segment pool is 290 × 128 KiB = 290 × 131072 = 38,010,880 bytes, about 36 MiB.
        mBufferSegmentSzBytes = 128 * 1024;
        mNumBufferSegments = 290;
        mNumTextBufferSegments = 2;
        // 306 pre-allocated segments equals 290 renderer segments plus the 16 additional audio
        // segments set below.
        mNumBufferSegmentPreAllocate = 306;

        // Adaptive specific ones.
        mMinBufferToSwitchUpMs = 8500;
        // The switch-up threshold of 8500 ms sits well below the switch-down threshold of 26000
        // ms. The sanity check only requires each one to be positive and does not compare them.
        mMaxBufferToSwitchDownMs = 26000;
        mMinLoadableRetryCount = 4;
        mMaxSamplesForBandwidthMeter = 2000;
        // The default of -1 passes the sanity check, which rejects only 0 and Long.MAX_VALUE for
        // this field.
        mMaxBitrateCap = -1;

        mLiveSeekOffsetMs = 2500;
        mIgnoreResolutionFieldInHlsManifest = false;
        mUseMediaSeqForSeekRange = false;
        mAdditionalAudioBufferSegments = 16;
    }

    /**
     * Copies every field from sample. A field added to this class must also be copied here, or
     * cloneInstance() resets it to 0 or false. The config type is fixed rather than read from
     * sample. A null sample throws NullPointerException.
     */
    public ExoAdaptivePlaybackBufferConfig(ExoAdaptivePlaybackBufferConfig sample)
    {
        super(PlaybackContentBufferConfigType.ADAPTIVE_CONTENT_BUFFER);

        mBufferSegmentSzBytes = sample.mBufferSegmentSzBytes;
        mNumBufferSegments = sample.mNumBufferSegments;
        mNumTextBufferSegments = sample.mNumTextBufferSegments;
        mNumBufferSegmentPreAllocate = sample.mNumBufferSegmentPreAllocate;

        mMinBufferToSwitchUpMs = sample.mMinBufferToSwitchUpMs;
        mMaxBufferToSwitchDownMs = sample.mMaxBufferToSwitchDownMs;
        mMinLoadableRetryCount = sample.mMinLoadableRetryCount;
        mMaxSamplesForBandwidthMeter = sample.mMaxSamplesForBandwidthMeter;
        mMaxBitrateCap = sample.mMaxBitrateCap;

        mLiveSeekOffsetMs = sample.mLiveSeekOffsetMs;
        mIgnoreResolutionFieldInHlsManifest = sample.mIgnoreResolutionFieldInHlsManifest;
        mUseMediaSeqForSeekRange = sample.mUseMediaSeqForSeekRange;
        mAdditionalAudioBufferSegments = sample.mAdditionalAudioBufferSegments;

    }

    @Override
    public String toString() {
        return "ExoAdaptivePlaybackBufferConfig{" +
                "mBufferSegmentSzBytes=" + mBufferSegmentSzBytes +
                ", mNumBufferSegments=" + mNumBufferSegments +
                ", mNumTextBufferSegments= " + mNumTextBufferSegments +
                ", mNumBufferSegmentPreAllocate=" + mNumBufferSegmentPreAllocate +
                ", mMinBufferToSwitchUpMs=" + mMinBufferToSwitchUpMs +
                ", mMaxBufferToSwitchDownMs=" + mMaxBufferToSwitchDownMs +
                ", mMinLoadableRetryCount=" + mMinLoadableRetryCount +
                ", mMaxSamplesForBandwidthMeter=" + mMaxSamplesForBandwidthMeter +
                ", mMaxBitrateCap=" + mMaxBitrateCap +
                ", mLiveSeekOffsetMs=" + mLiveSeekOffsetMs +
                ", mAdditionalAudioBufferSegments= " + mAdditionalAudioBufferSegments +
                ", mIgnoreResolutionFieldInHlsManifest= "+mIgnoreResolutionFieldInHlsManifest+
                ", mUseMediaSeqForSeekRange= "+mUseMediaSeqForSeekRange+
                '}';
    }

    @Override
    public BaseExoContentPlaybackBufferConfig cloneInstance() {
        return new ExoAdaptivePlaybackBufferConfig(this);
    }

    /**
     * True only if every count and duration is positive, with two exceptions:
     * mNumBufferSegmentPreAllocate and mLiveSeekOffsetMs may be 0. This means
     * mNumTextBufferSegments must be at least 1. The two HLS boolean flags are not checked.
     */
    @Override
    public boolean valuesBasicSanityCheck() {
        boolean ret = false;
        ret = mBufferSegmentSzBytes > 0 &&
              mNumBufferSegments > 0 &&
              mNumTextBufferSegments > 0 &&
              mNumBufferSegmentPreAllocate >= 0 &&
              mMinBufferToSwitchUpMs > 0 &&
              mMaxBufferToSwitchDownMs > 0 &&
              mMinLoadableRetryCount > 0 &&
              mMaxSamplesForBandwidthMeter > 0 &&
              mMaxBitrateCap != 0 && mMaxBitrateCap != Long.MAX_VALUE &&
              mLiveSeekOffsetMs >= 0 &&
              mAdditionalAudioBufferSegments > 0;

        return ret;
    }
}
