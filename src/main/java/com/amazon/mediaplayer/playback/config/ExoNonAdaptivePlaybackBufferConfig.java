package com.amazon.mediaplayer.playback.config;

/**
 * Playback Buffer Related Configuration - can be set by the App, before initialisation
 */
public class ExoNonAdaptivePlaybackBufferConfig extends BaseExoContentPlaybackBufferConfig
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

/**********************************************
* Of interest only to Exo Player's Non Adaptive mode
**********************************************/
    /**
     * number of buffer segments to pre-allocate
     */
    public int mNumBufferSegmentPreAllocate;

    /**
    * Maximum number of samples to be used to update current bandwidth estimate
    */
    public int mMaxSamplesForBandwidthMeter;

/**********************************************
* Mp4 related
**********************************************/
    public boolean mIgnoreDwellModeInMP4;
    public boolean mUseMovieHeaderForDurationInMP4;

/**********************************************
* Method access
*********************************************/
    /**
    * Ctor: Set to defaults.
    */
    public ExoNonAdaptivePlaybackBufferConfig()
    {
        super(PlaybackContentBufferConfigType.NON_ADAPTIVE_CONTENT_BUFFER);

        // The segment size and counts match the plain adaptive default: 290 × 131072 = 38,010,880
        // bytes, with 306 segments pre-allocated.
        mBufferSegmentSzBytes = 128 * 1024;
        mNumBufferSegments = 290;
        mMaxSamplesForBandwidthMeter = 2000;
        mNumBufferSegmentPreAllocate = 306;

        // Non-Adaptive specific ones.
        mIgnoreDwellModeInMP4 = false;
        mUseMovieHeaderForDurationInMP4 = false;
    }

    /**
     * Copies all six fields from sample. A field added to this class must also be copied here, or
     * cloneInstance() resets it. A null sample throws NullPointerException.
     */
    public ExoNonAdaptivePlaybackBufferConfig(ExoNonAdaptivePlaybackBufferConfig sample)
    {
        super(PlaybackContentBufferConfigType.NON_ADAPTIVE_CONTENT_BUFFER);
        mBufferSegmentSzBytes = sample.mBufferSegmentSzBytes;
        mNumBufferSegments = sample.mNumBufferSegments;
        mMaxSamplesForBandwidthMeter = sample.mMaxSamplesForBandwidthMeter;
        mNumBufferSegmentPreAllocate = sample.mNumBufferSegmentPreAllocate;
        mIgnoreDwellModeInMP4 = sample.mIgnoreDwellModeInMP4;
        mUseMovieHeaderForDurationInMP4 = sample.mUseMovieHeaderForDurationInMP4;
    }

    @Override
    public String toString() {
        return "ExoNonAdaptivePlaybackBufferConfig{" +
                "mBufferSegmentSzBytes=" + mBufferSegmentSzBytes +
                ", mNumBufferSegments=" + mNumBufferSegments +
                ", mMaxSamplesForBandwidthMeter=" + mMaxSamplesForBandwidthMeter +
                ", mNumBufferSegmentPreAllocate= "+mNumBufferSegmentPreAllocate +
                ", mIgnoreDwellModeInMP4= "+mIgnoreDwellModeInMP4 +
                ", mUseMovieHeaderForDurationInMP4= "+mUseMovieHeaderForDurationInMP4 +
                '}';
    }

    /**
     * This class is not final, unlike the other configs. A subclass that does not override this
     * method is cloned as this class and loses its own fields.
     */
    @Override
    public BaseExoContentPlaybackBufferConfig cloneInstance() {
        return new ExoNonAdaptivePlaybackBufferConfig(this);
    }

    /**
     * Only the three counts and the segment size are checked. Pre-allocation may be 0, and the MP4
     * flags are not checked.
     */
    @Override
    public boolean valuesBasicSanityCheck() {

        boolean sane = mBufferSegmentSzBytes > 0 &&
                mNumBufferSegments > 0 &&
                mMaxSamplesForBandwidthMeter > 0 &&
                mNumBufferSegmentPreAllocate >= 0;

        return sane;
    }
}
