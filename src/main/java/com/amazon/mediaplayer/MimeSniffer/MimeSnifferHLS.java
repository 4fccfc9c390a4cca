package com.amazon.mediaplayer.MimeSniffer;

import com.amazon.mediaplayer.AMZNMediaPlayer;
import com.amazon.mediaplayer.util.Logger;

import java.io.UnsupportedEncodingException;

/**
 * HLS sniffing logic.
 * All HLS streams will start with the tokens {@code #EXTM3U}. This is how it detects HLS.
 */
public class MimeSnifferHLS implements MimeSnifferBase {

    /** Tag for logging. */
    private static final String TAG = MimeSnifferHLS.class.getSimpleName();

    /** String token that the HLS stream starts with. */
    private static final String HLS_HEADER = "#EXTM3U";

    /** Logger object for this class. */
    private final Logger log = new Logger(Logger.Module.Player, TAG);

    /**
     * Only the first seven bytes are compared, as UTF-8, against "#EXTM3U"; a leading byte-order
     * mark or whitespace makes the content unrecognized.
     */
    @Override
    public AMZNMediaPlayer.ContentMimeType sniff(final SniffSource buffer) {
        try {
            if (HLS_HEADER.equals(new String(buffer.getBuffer(),
                                    0,
                                    HLS_HEADER.length(),
                                    "UTF-8"))) {
                log.d("Manifest seems to be valid!");
                return AMZNMediaPlayer.ContentMimeType.CONTENT_HLS;
            }
        } catch (UnsupportedEncodingException e) {
            // NO-Op. This should never happen.
        }

        log.v("Manifest seems to be invalid");
        return AMZNMediaPlayer.ContentMimeType.CONTENT_TYPE_UNKNOWN;
    }
}
