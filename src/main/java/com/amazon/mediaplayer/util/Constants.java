/*
 * Shared static constants, each set once when the class is first loaded.
 */
package com.amazon.mediaplayer.util;

import com.amazon.mediaplayer.tracks.TrackType;

import java.util.UUID;

public class Constants {
    public static final UUID WIDEVINE_UUID = new UUID(-1301668207276963122L, -6645017420763422227L);
    /**
     * Counts TrackType values, so adding an enum constant raises it.
     */
    public static final int MAX_TRACK_TYPES = TrackType.values().length;
}
