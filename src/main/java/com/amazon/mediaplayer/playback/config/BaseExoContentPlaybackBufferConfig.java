package com.amazon.mediaplayer.playback.config;

import com.amazon.mediaplayer.AMZNMediaPlayer;

/**
 * Concrete implementations with player specific settings
 */

public abstract class BaseExoContentPlaybackBufferConfig extends BaseContentPlaybackBufferConfig {
    /**
     * Constructor
     *
     * @param type
     */
    protected BaseExoContentPlaybackBufferConfig(PlaybackContentBufferConfigType type) {
        super(type);
    }

    /**
     * EXOPLAYER and EXOPLAYER2 share one mime-based mapping. Any other player type throws
     * UnsupportedOperationException. A null type or mime throws NullPointerException from the
     * switch.
     */
    public final static BaseContentPlaybackBufferConfig getPlaybackBufferConfigInstance(AMZNMediaPlayer.PlayerType type, AMZNMediaPlayer.ContentMimeType mime) {
        switch (type) {
            case EXOPLAYER2:
            case EXOPLAYER:
                return getPlaybackBufferConfigForExo(mime);

            default:
                // Only Exo player types are supported so far.
                throw new UnsupportedOperationException("Not Implemented yet!");
        }
    }

    /**
     * specify the exo specific implementation class to be used when instantiating the base type.
     *
     * @param mime          UMP mime type whose buffering configuration is required
     * @return              Exoplayer specific implementation of BaseContentPlaybackBufferConfig
     */
    private final static BaseExoContentPlaybackBufferConfig getPlaybackBufferConfigForExo(AMZNMediaPlayer.ContentMimeType mime)
    {
        // HLS gets the plain adaptive config, while DASH and Smooth Streaming get the extended
        // one. Any mime not listed here falls back to the non-adaptive config, including enum
        // values added later.
        switch (mime) {
            case CONTENT_HLS:
                return new ExoAdaptivePlaybackBufferConfig();

            case CONTENT_DASH:
                return new ExoExtendedAdaptivePlaybackBufferConfig();

            case CONTENT_SMOOTH_STREAMING:
                return new ExoExtendedAdaptivePlaybackBufferConfig();

            case CONTENT_TYPE_CUSTOM_TS:
                return new ExoCustomTsConfig();

            default:
                return new ExoNonAdaptivePlaybackBufferConfig();
        }

    }

    /**
     * Each subclass returns a new instance built by its copy constructor, so the copy is only as
     * complete as that constructor.
     */
    abstract public BaseExoContentPlaybackBufferConfig cloneInstance();
}
