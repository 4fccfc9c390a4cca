/*
 * Recognizes a DASH manifest. The inherited XML sniff parses the bytes up to the first start tag
 * and hands the parser to validateXml, which accepts the content only when that root tag is MPD.
 */
package com.amazon.mediaplayer.MimeSniffer;

import com.amazon.mediaplayer.AMZNMediaPlayer;
import com.amazon.mediaplayer.util.Logger;

import org.xmlpull.v1.XmlPullParser;

public class MimeSnifferDash extends MimeSnifferXmlBase {

    private static final String TAG = MimeSnifferDash.class.getSimpleName();

    public MimeSnifferDash() {
        log = new Logger(Logger.Module.Player, TAG);
    }

    @Override
    protected AMZNMediaPlayer.ContentMimeType validateXml(final XmlPullParser parser) {
        try {
            // If the root tag is "MPD", then the content is a valid dash stream.
            parser.require(XmlPullParser.START_TAG, null, "MPD");
        } catch (Exception e) {
            log.v("Manifest seems to be invalid");
            // Returning unknown lets MimeSniffer go on to its next sniffer in the list.
            return AMZNMediaPlayer.ContentMimeType.CONTENT_TYPE_UNKNOWN;
        }

        log.d("Manifest seems to be valid!");
        return AMZNMediaPlayer.ContentMimeType.CONTENT_DASH;
    }
}
