package com.amazon.mediaplayer.MimeSniffer;

import com.amazon.mediaplayer.AMZNMediaPlayer;

/**
 * Interface for Media file format sniffing. This is used to validate and sniff url streams for known
 * containers (like mp4) and adaptive streaming formats (like DASH, SS, HLS).
 */
public interface MimeSnifferBase {
    /**
     * Runs the sniffing logic on the given SniffSource buffer object.
     *
     * @param buffer The input byte buffer to sniff.
     *
     * @return The mime type supported. It can be one of the enum ContentMimeType and
     *     {@link AMZNMediaPlayer.ContentMimeType#CONTENT_TYPE_UNKNOWN} if the stream is not recognized.
     */
    public AMZNMediaPlayer.ContentMimeType sniff(final SniffSource buffer);
}
