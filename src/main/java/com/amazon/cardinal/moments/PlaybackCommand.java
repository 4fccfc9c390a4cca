package com.amazon.cardinal.moments;

/**
 * Playback Commands to be sent to the UAMP internally
 */
public enum PlaybackCommand {
    /**
     * Declaration order fixes each constant's ordinal, so reordering changes ordinal values.
     */
    PLAY,
    NEXT,
    PREVIOUS,
    PAUSE,
    REWIND,
    FAST_FORWARD,
    STOP;
};
