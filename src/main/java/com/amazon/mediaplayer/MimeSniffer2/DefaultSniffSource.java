/*
 * Fetches the first bytes of a URI once, in the constructor, into a fixed buffer, and then serves
 * them from memory for content sniffing. The constructor opens the URI through ExoPlayer's
 * DefaultDataSource and reads until the buffer is full or the stream ends. It closes both streams
 * before returning, so no stream stays open afterwards. open rewinds a read position to zero and
 * read walks it forward over the buffered bytes, while getBuffer and getBufferLength expose the
 * same bytes directly.
 */
package com.amazon.mediaplayer.MimeSniffer2;

import android.content.Context;
import android.net.Uri;

import com.amazon.mediaplayer.MimeSniffer.SniffSource;
import com.google.android.exoplayer2.upstream.DataSourceInputStream;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.util.Logger;
import com.google.android.exoplayer2.util.Util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidParameterException;

public class DefaultSniffSource implements SniffSource{
    private static final String TAG = "MimeSniffer";

    private static final int DEFAULT_SNIFF_BUFFER_SIZE = 4096;

    private Uri mUri;
    /**
     * Starts at the requested size and drops to the number of bytes actually read if the stream
     * ends early. This value, not peekBuffer.length, bounds the valid data.
     */
    private int mBufferLength;

    /**
     * Offset in peekBuffer of the next byte that read hands out; only open resets it after
     * construction.
     */
    private int readPosition;

    private final byte[] peekBuffer;

    private final boolean DEBUG = false;
    private final Logger log;

    /**
     * ctor
     * @param uri target Uri.
     * @param context The context
     * @param bufferSize size of buffer need for sniffing. should be larger than 1024 for most sniffing.
     * @throws IOException
     */
    public DefaultSniffSource(Uri uri, Context context, int bufferSize) throws IOException {
        log = new Logger(Logger.Module.Player, "MimeSniffer");

        readPosition = 0;

        log.v("DefaultSniffSource with bufferSize " + bufferSize + "; targetUri:" + uri);

        if (context == null) {
            throw new InvalidParameterException("context cannot be null");
        } else if (uri == null) {
            throw new InvalidParameterException("URI cannot be null");
        } else if (bufferSize <= 0) {
            throw new InvalidParameterException("Buffer size must be positive.");
        } else if (bufferSize < 1024) {
            log.w("Buffer size is small, make sure it is enough for sniffing. Size:" + bufferSize);
        }

        mUri = uri;

        mBufferLength = bufferSize;

        DataSourceInputStream dsin = null;
        BufferedInputStream in = null;

        peekBuffer = new byte[mBufferLength];

        int retrieved = 0;
        try {
            DefaultDataSource inputDataSource = new DefaultDataSource(context, null,
                    Util.getUserAgent(context, "AMPMimeSniffer"), true);
            DataSpec dataSpec = new DataSpec(uri, 1);
            dsin = new DataSourceInputStream(inputDataSource, dataSpec);
            in = new BufferedInputStream(dsin);

            // Loops because a single read may return fewer bytes than asked for; each pass fills
            // the next slice of peekBuffer.
            int remaining = mBufferLength;
            while (remaining > 0) {
                int bytesRead = in.read(peekBuffer, retrieved, remaining);
                // For example, with a 4096-byte buffer and a 1000-byte resource, the reads total
                // 1000, then -1 sets mBufferLength to 1000 while peekBuffer keeps length 4096.
                if (bytesRead == -1) {
                    // Reached end of stream
                    mBufferLength = retrieved;
                    break;
                }
                retrieved += bytesRead;
                remaining -= bytesRead;
            }
        } catch (Exception e) {
            // Any failure is logged and rethrown, so construction fails instead of yielding a
            // partly filled source.
            log.e("Sniffing stream open error!" , e);
            throw e;
        } finally {
            // Each close has its own try so that a failure closing the buffered stream still lets
            // the underlying DataSourceInputStream close.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ex) {
                // Can't do anything about it.
            }
            try {
                if (dsin != null) {
                    dsin.close();
                }
            } catch (Exception ex) {
                // Can't do anything about it.
            }
        }

        if (DEBUG) {
            debugLogResponseBuffer();
        }
    }

    /**
     * Constructor with a default buffer size of 4096 bytes
     * @param uri
     * @param context
     * @throws IOException
     */
    public DefaultSniffSource(Uri uri, Context context) throws IOException {
        this(uri, context, DEFAULT_SNIFF_BUFFER_SIZE);
    }

    /**
     * Log the first 512 bytes of response content.
     * Does both UTF-8 and 16 and also with the platform's default charset
     */
    private void debugLogResponseBuffer() {
        final int LOG_MAX_BYTES = 512;

        int debugLength = Math.min(LOG_MAX_BYTES, mBufferLength);

        log.d("----------------- - - UTF-8 - - -----------------");
        try {
            log.d(new String(
                    peekBuffer, 0, debugLength, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // failed to log using UTF-8, skip
        }

        log.d("----------------- - - UTF-16 - - -----------------");
        try {
            log.d(new String(
                    peekBuffer, 0, debugLength, "UTF-16"));
        } catch (UnsupportedEncodingException e) {
            // failed to log using UTF-16, skip
        }
        log.d("----------------- - - OVER - - -----------------");

        String platformCharset = Charset.defaultCharset().name();
        // The third decoding is printed only when the default charset is neither UTF-8 nor UTF-16,
        // since those two were already shown.
        if (!platformCharset.equals("UTF-8") && !platformCharset.equals("UTF-16")) {
            log.d("---------- RESPONSE CONTENT decoded using platform's charset (" + platformCharset + ")----------");
            log.d(new String(peekBuffer, 0, debugLength));
        }
    }

    @Override
    public int getBufferLength() {
        return mBufferLength;
    }

    /**
     * Returns the internal array itself, sized to the requested buffer size; only the first
     * getBufferLength bytes hold data.
     */
    @Override
    public byte[] getBuffer() {
        return peekBuffer;
    }

    /**
     * Rewinds so that a new reader starts again from the first buffered byte, and reports the
     * buffered length as the size.
     */
    @Override
    public long open() throws IOException {
        readPosition = 0;
        return mBufferLength;
    }

    @Override
    public Uri getUri() {
        return mUri;
    }

    /**
     * Copies exactly readLength bytes or none: a request that would pass mBufferLength returns -1
     * even if some bytes remain. With 1000 bytes buffered and readPosition at 990, asking for 20
     * gives -1 and asking for 10 gives 10.
     */
    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        int toRead;

        if (readPosition + readLength > mBufferLength) {
            return -1;
        } else {
            toRead = readLength;
        }

        System.arraycopy(peekBuffer, readPosition, buffer, offset, toRead);
        readPosition += toRead;

        return toRead;
    }

    /**
     * Nothing to release, because the constructor already closed the streams and the buffer is
     * kept for later opens.
     */
    @Override
    public void close() throws IOException {

    }

}
