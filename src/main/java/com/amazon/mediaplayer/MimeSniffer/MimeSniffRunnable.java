package com.amazon.mediaplayer.MimeSniffer;

import android.os.Handler;

import com.amazon.mediaplayer.AMZNMediaPlayer;

import java.security.InvalidParameterException;

/**
 * A class that runs the Mime sniffing logic as a runnable task and posts the result
 * to the given callback handler.
 */
public class MimeSniffRunnable implements Runnable {

    /* Result callback of the MimeSniff data. */
    final MimeSniffResultCallback mResultCallback;

    /** Mime sniffer that runs the actual sniffing work. */
    private final MimeSniffer mSniffer;

    /** Handler on which to run the Sniff callback. */
    final Handler mCallbackHandler;

    /** Sniffer buffer to use for sniffing. */
    final SniffSource mSniffSource;

    /**
     * Constructor.
     *
     * @param sniffSource The sniff source to read data from.
     * @param resultCallbacks The object to asynchronously return the sniff results to.
     * @param callbackHandler Handler on which to invoke the callback.
     * @param sniffer The sniffer to run in this runnable task.
     */
    public MimeSniffRunnable(final SniffSource sniffSource, final MimeSniffResultCallback resultCallbacks,
            final Handler callbackHandler, final MimeSniffer sniffer) {

        // Fails here rather than later on the worker thread, where a missing callback or sniffer
        // would go unnoticed.
        if (resultCallbacks == null) {
            throw new InvalidParameterException("Callback is null. Asynchronous sniff result cannot be returned.");
        }

        if (sniffer == null) {
            throw new InvalidParameterException("MimeSniffer cannot be null!!");
        }

        mResultCallback = resultCallbacks;
        mCallbackHandler = callbackHandler;
        mSniffSource = sniffSource;
        mSniffer = sniffer;
    }

    /**
     * Sniffing runs on whichever thread executes this runnable; only the callback is moved onto
     * mCallbackHandler.
     */
    @Override
    public void run() {
        // Computed before posting and captured as final, so the posted callback sees the finished
        // result.
        final SniffResult result = mSniffer.getMimeType(mSniffSource);
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                // An exception wins over any type. A result with no exception but an unknown type
                // is still reported as an error, so onSniffResult never receives
                // CONTENT_TYPE_UNKNOWN.
                if (result.mException != null) {

                    mResultCallback.onSniffError(mSniffSource.getUri(), result.mException);

                } else if (result.mRecognizedType == AMZNMediaPlayer.ContentMimeType.CONTENT_TYPE_UNKNOWN) {
                    // Not Supported.
                    mResultCallback.onSniffError(mSniffSource.getUri(),
                            new RuntimeException("Sniffing of this type is not implemented yet."));

                } else {
                    // Recognized the Mime Type.
                    mResultCallback.onSniffResult(mSniffSource.getUri(), result.mRecognizedType);
                }
            }
        });
    }
}
