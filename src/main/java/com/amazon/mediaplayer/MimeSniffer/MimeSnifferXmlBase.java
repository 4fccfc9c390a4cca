package com.amazon.mediaplayer.MimeSniffer;

import android.util.Xml;

import com.amazon.mediaplayer.AMZNMediaPlayer;
import com.amazon.mediaplayer.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Base class for XML based sniffing.
 */
public abstract class MimeSnifferXmlBase implements MimeSnifferBase {

    /** Abstract logger objects for this classes (subclasses) to use. */
    protected Logger log;

    @Override
    public AMZNMediaPlayer.ContentMimeType sniff(final SniffSource buffer) {

        // Throws instead of returning unknown; MimeSniffer.getMimeType rejects null before any
        // sniffer runs.
        if (buffer == null) {
            throw new InvalidParameterException("null input cannot be sniffed!");
        }

        InputStream in = null;
        // Only the first getBufferLength() bytes are parsed, so a truncated manifest still works
        // if its root tag fits.
        try {
            in = new ByteArrayInputStream(buffer.getBuffer(), 0, buffer.getBufferLength());

            final XmlPullParser parser = Xml.newPullParser();

            // With namespaces off, validateXml matches the raw tag name, prefix included.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // Auto-detect the encoding from the stream
            parser.setInput(in, null);
            // Skips leading whitespace to the first tag; leading non-whitespace text throws
            // XmlPullParserException, which yields unknown.
            parser.nextTag();
            final AMZNMediaPlayer.ContentMimeType type = validateXml(parser);
            return type;
        } catch (XmlPullParserException | IOException e) {
            log.d("Content cannot be parsed as XML");
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                // Ignored.
            }
        }
        return AMZNMediaPlayer.ContentMimeType.CONTENT_TYPE_UNKNOWN;
    }

    /**
     * Function to perform the sniffing check on the parser.
     *
     * @param parser The parser to scan the XML data for validation.
     *
     * @return The type of the stream that was recognized.
     */
    protected abstract AMZNMediaPlayer.ContentMimeType validateXml(XmlPullParser parser);
}
