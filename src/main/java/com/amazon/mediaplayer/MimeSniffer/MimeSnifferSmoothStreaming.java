/*
 * Recognizes a Smooth Streaming manifest. The inherited XML sniff moves the parser to the first
 * start tag and calls validateXml, which returns the Smooth Streaming type only when that root tag
 * is SmoothStreamingMedia.
 */
package com.amazon.mediaplayer.MimeSniffer;

import com.amazon.mediaplayer.AMZNMediaPlayer;
import com.amazon.mediaplayer.util.Logger;

import org.xmlpull.v1.XmlPullParser;

/**
 * Sniffs for the smooth streaming root tag in the manifest.
 */
public class MimeSnifferSmoothStreaming extends MimeSnifferXmlBase {

    /** Tag for logging. */
    private final String TAG = MimeSnifferSmoothStreaming.class.getSimpleName();

    public MimeSnifferSmoothStreaming() {
        // The base class logs parse failures through this inherited field, so it must be set at
        // construction.
        log = new Logger(Logger.Module.Player, TAG);
    }

    @Override
    protected AMZNMediaPlayer.ContentMimeType validateXml(final XmlPullParser parser) {
        try {
            parser.require(XmlPullParser.START_TAG, null, "SmoothStreamingMedia");
        } catch (Exception e) {
            log.v("Manifest seems to be invalid");
            return AMZNMediaPlayer.ContentMimeType.CONTENT_TYPE_UNKNOWN;
        }
        log.d("Manifest seems to be valid!");
        return AMZNMediaPlayer.ContentMimeType.CONTENT_SMOOTH_STREAMING;
    }
}
