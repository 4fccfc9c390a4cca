package com.amazon.mediaplayer.playback.id3;

/**
 * Base of the ID3 frames passed to Id3MetadataListener.
 */
public abstract class Id3Frame {
    /**
     * The four character frame id, e.g. "TXXX".
     */
    public final String id;

    protected Id3Frame(String id) {
        this.id = id;
    }
}
