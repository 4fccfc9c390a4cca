package com.amazon.mediaplayer.playback.config;

/**
 * Contains the more exo-player specific configuration that can be passed through to it during
 * initialisation
 */


public final class ExoPlayerSetupConfig implements BasePlayerSetupConfig {
    //human friendly name of this device.
    public String mDeviceFriendlyName = null;

    /**
     * By default 5000 ms of new content is needed after a rebuffer, which is more than the 3000 ms
     * needed to start.
     */
    final static protected int DEFAULT_MIN_BUFFER_MS = 3000; //store in this much duration
    final static protected int DEFAULT_MIN_REBUFFER_MS = 5000; //get at least this much new content after rebufferring

    /**
     * minimum amount of buffered content for balancing rebuffer times and low latency
     */
    public int mMinBufferMs;

    /**
     * minimum amount of content being buffered before we exit a STALE state and into READY state
     */
    public int mMinRebufferMs;

    /**
     * maximum number of times to retry if there was any connection problem during prepare.
     */
    public int mMaxRetriesOnConnectionError;

    /**
     * how many dropped video frames of sampled will trigger a higher level 'notification'
     */
    public int mMaxDroppedFrameCountToNotify;
    /**
     * No constructor sets this field, and neither toString() nor the sanity check reads it, so it
     * stays 0.04 unless assigned directly.
     */
    public float mDefaultFontSizeFrac = 0.04f;

    /**
     * Enable parsing of PSIP section of the TC stream and use the Closed caption information
     * contained therein to enable captions by default.
     */
    public boolean mUsePsipCsdForCaptions = false;

    /**
     * Enable triggering redirect from one protocol to other when supported by stream
     */
    public boolean mEnableCrossProtocolRedirection;

    /**
     * Enable tunneled playback and A/V sync in tunnel mode, if supported by content
     */
    public boolean mEnableTunnelModePlayback;

    /**
     * Enable triggering seek request based on epochTime stamps
     */
    public boolean mEnableEpochTimeInLive;

    /**
     * Use the passed in values and friendly name.
     *
     * @param minBufferMs
     * @param minRebufferMs
     * @param maxDroppedFrameCountToNotify
     * @param enableCrossProtocolRedirection
     * @param enableTunnelModePlayback
     * @param enableEpochTimeInLive
     * @param deviceFriendlyName
     */
    public ExoPlayerSetupConfig(int minBufferMs, int minRebufferMs, int maxDroppedFrameCountToNotify
            , boolean enableCrossProtocolRedirection, boolean enableTunnelModePlayback, boolean enableEpochTimeInLive
            , String deviceFriendlyName) {
        // Every other constructor chains to this one. mMaxRetriesOnConnectionError is never
        // assigned, so it stays 0 unless set directly, and mUsePsipCsdForCaptions keeps its false
        // default.
        mMinBufferMs = minBufferMs;
        mMinRebufferMs = minRebufferMs;
        mMaxDroppedFrameCountToNotify = maxDroppedFrameCountToNotify;
        mEnableCrossProtocolRedirection = enableCrossProtocolRedirection;
        mEnableTunnelModePlayback = enableTunnelModePlayback;
        mEnableEpochTimeInLive = enableEpochTimeInLive;
        mDeviceFriendlyName = deviceFriendlyName;
    }

    /**
     * default values
     */
    public ExoPlayerSetupConfig() {
        // Defaults are 3000 ms buffer, 5000 ms rebuffer, a 15-frame drop threshold, all three
        // flags false, and a null friendly name, all set through the constructor chain.
        this(DEFAULT_MIN_BUFFER_MS, DEFAULT_MIN_REBUFFER_MS, 15, false);
    }

    /**
     * custom buffer sizes with default drop frame threshold of 15
     *
     * @param minBufferMs
     * @param minRebufferMs
     */
    public ExoPlayerSetupConfig(int minBufferMs, int minRebufferMs) {
        // Uses the 15-frame drop threshold, all flags false, and a null friendly name.
        this(minBufferMs, minRebufferMs, 15, false);
    }

    /**
     * custom buffer sizes
     *
     * @param minBufferMs
     * @param minRebufferMs
     * @param maxDroppedFrameCountToNotify
     */
    public ExoPlayerSetupConfig(int minBufferMs, int minRebufferMs, int maxDroppedFrameCountToNotify
    ) {
        this(minBufferMs, minRebufferMs, maxDroppedFrameCountToNotify, false);
    }

    public ExoPlayerSetupConfig(int minBufferMs, int minRebufferMs, int maxDroppedFrameCountToNotify
            , boolean enableCrossProtocolRedirection) {
        this(minBufferMs, minRebufferMs, maxDroppedFrameCountToNotify, enableCrossProtocolRedirection, false);
    }

    public ExoPlayerSetupConfig(int minBufferMs, int minRebufferMs, int maxDroppedFrameCountToNotify
            , boolean enableCrossProtocolRedirection, boolean enableTunnelModePlayback) {
        this(minBufferMs, minRebufferMs, maxDroppedFrameCountToNotify, enableCrossProtocolRedirection, enableTunnelModePlayback, false);
    }

    public ExoPlayerSetupConfig(int minBufferMs, int minRebufferMs, int maxDroppedFrameCountToNotify
            , boolean enableCrossProtocolRedirection, boolean enableTunnelModePlayback, boolean enableEpochTimeInLive) {
        // The friendly name is null for every constructor except the full one.
        this(minBufferMs, minRebufferMs, maxDroppedFrameCountToNotify, enableCrossProtocolRedirection, enableTunnelModePlayback, enableEpochTimeInLive, null);
    }

    @Override
    public boolean doValuesPassBasicSanityCheck() {
        // Only these three ints must be positive. mMaxRetriesOnConnectionError, the flags and the
        // friendly name are not checked, so a retry count of 0 still passes.
        boolean sane = mMinBufferMs > 0 &&
                mMinRebufferMs > 0 &&
                mMaxDroppedFrameCountToNotify > 0;

        return sane;
    }

    @Override
    public String toString() {
        return "ExoPlayerSetupConfig{"
                + "mMinBufferMs =" + mMinBufferMs
                + ", mMinRebufferMs =" + mMinRebufferMs
                + ", mMaxDroppedFrameCountToNotify =" + mMaxDroppedFrameCountToNotify
                + ", mEnableCrossProtocolRedirection =" + mEnableCrossProtocolRedirection
                + ", mEnableTunnelModePlayback =" + mEnableTunnelModePlayback
                + ", mMaxRetriesOnConnectionError =" + mMaxRetriesOnConnectionError
                + ", mEnableEpochTimeInLive =" + mEnableEpochTimeInLive
                + ", mUsePsipCsdForCaptions =" + mUsePsipCsdForCaptions
                + "}";
    }
}
