package com.amazon.mediaplayer.playback.config;

/**
 * Base of the buffering configurations passed to AMZNMediaPlayer.setContentBufferConfig. Each
 * player supplies its own subclasses.
 */
public abstract class BaseContentPlaybackBufferConfig {

    /**
     * The kinds of content a buffering configuration is made for.
     */
    public enum PlaybackContentBufferConfigType {
        ADAPTIVE_CONTENT_BUFFER,
        EXTENDED_ADAPTIVE_CONTENT_BUFFER,
        NON_ADAPTIVE_CONTENT_BUFFER,
        CUSTOM_TS_CONTENT_BUFFER
    }

    protected final PlaybackContentBufferConfigType mConfigType;

    protected BaseContentPlaybackBufferConfig(PlaybackContentBufferConfigType type) {
        mConfigType = type;
    }

    /**
     * @return true if the configured values are usable by the player.
     */
    public abstract boolean valuesBasicSanityCheck();
}
