package com.amazon.mediaplayer.MimeSniffer;

import com.amazon.mediaplayer.AMZNMediaPlayer;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sniffs a content Uri to validate whether it is a valid uri.
 * Runs the sniffing or the file checks on the same thread. If you need to run it asynchronously off
 * the calling thread, use the {@link MimeSnifferTask} or the {@link MimeSniffRunnable} object directly.
 */
public class MimeSniffer {
    /** List of default Sniffer classes that can sniff Stream and container data out of the box. */
    private final List<MimeSnifferBase> DEFAULT_SNIFFER_CLASSES = 
              new ArrayList<MimeSnifferBase>();

    /** Tag for logging. */
    private static final String TAG = MimeSniffer.class.getSimpleName();

    /**
     * Constructor for an instance of MimeSniffer.
     *
     * @param snifferObject An object of the type {@link MimeSnifferBase} that can sniff the input data.
     */
    public MimeSniffer (final MimeSnifferBase snifferObject) {
        // Order matters: sniffers are tried in list order and the first non-unknown answer wins,
        // so a caller-supplied sniffer is consulted last and cannot override the three defaults.
        DEFAULT_SNIFFER_CLASSES.clear();
        DEFAULT_SNIFFER_CLASSES.add(new MimeSnifferHLS());
        DEFAULT_SNIFFER_CLASSES.add(new MimeSnifferDash());
        DEFAULT_SNIFFER_CLASSES.add(new MimeSnifferSmoothStreaming());
        if (snifferObject != null) {
            DEFAULT_SNIFFER_CLASSES.add(snifferObject);
        }
    }
    
    /**
     * Constructor for an instance of MimeSniffer with only the default sniffers.
     */
    public MimeSniffer () {
        this(null);
    }

    /**
     * Runs the sniffing logic on a content source.
     *
     * @param buffer The {@link SniffSource} object that will be used for sniffing.
     *     This is expected to have the buffer populated prior to being passed into this method.
     */
    public SniffResult getMimeType(final SniffSource buffer) {
        // A null source is reported through the result rather than thrown, so callers always get a
        // SniffResult.
        if (buffer == null) {
            return new SniffResult(new InvalidParameterException("SniffSource cannot be null!"));
        }

        for (final MimeSnifferBase cls : DEFAULT_SNIFFER_CLASSES) {
            final AMZNMediaPlayer.ContentMimeType type = cls.sniff(buffer);
            if (type != AMZNMediaPlayer.ContentMimeType.CONTENT_TYPE_UNKNOWN) {
                return new SniffResult(type);
            } 
        }
        // Unrecognized content comes back as an error result, not as CONTENT_TYPE_UNKNOWN.
        return new SniffResult(new UnsupportedOperationException("Mime type not recognized"));
    }
}
