package com.amazon.mediaplayer.tracks;

/**
 * Types of the tracks a player renders. The order of the renderer types (VIDEO to SUBTITLE)
 * matches the renderer indices of the player.
 */
public enum TrackType {
    VIDEO,
    AUDIO,
    CLOSED_CAPTION,
    SUBTITLE,
    META_DATA
}
