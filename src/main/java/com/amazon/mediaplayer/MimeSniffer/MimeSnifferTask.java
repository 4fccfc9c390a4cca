package com.amazon.mediaplayer.MimeSniffer;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import java.security.InvalidParameterException;

/**
 * This is a MimeSniffer AsyncTask.
 * Use this to run the MimeSniffer logic asynchronously on a separate thread. This will invoke the callback
 * on the UI thread.
 */
public class MimeSnifferTask extends AsyncTask<SniffSource, Void, Pair<Uri, SniffResult>> {

    /** Default buffer size to use. */
    private static final int DEFAULT_SNIFF_BUFFER_SIZE = 2 * 1024;

    /** Callback to return the sniff result through. */
    private final MimeSniffResultCallback mCallback;

    /** Url being queried. */
    private Uri mUrl;

    /** Mime sniffer to use on the data. */
    private final MimeSniffer mSniffer;

    /** Tag for logging. */
    private static final String TAG = MimeSnifferTask.class.getSimpleName();

    /**
     * Constructor.
     *
     * @param callback The callback to return the content type through.
     */
    public MimeSnifferTask(final MimeSniffResultCallback callback, final MimeSniffer sniffer) {

        if (callback == null) {
            throw new InvalidParameterException("Callback is null. Asynchronous sniff result cannot be returned.");
        }

        if (sniffer == null) {
            throw new InvalidParameterException("MimeSniffer cannot be null!!");
        }

        mCallback = callback;
        mSniffer = sniffer;
    }

    /**
     * Runs on the AsyncTask worker thread; only params[0] is sniffed, so execute needs at least
     * one source.
     */
    @Override
    protected Pair<Uri, SniffResult> doInBackground(final SniffSource... params) {
        // Only one param.
        return new Pair<Uri, SniffResult>(params[0].getUri(), mSniffer.getMimeType(params[0]));
    }

    @Override
    protected void onPostExecute(Pair<Uri, SniffResult> result) {
        // The Uri is cut to at most 50 characters for the log only; the callback still gets the
        // full Uri.
        String substr = result.first.toString();
        substr = substr.substring(0, Math.min(50, substr.length()));
        Log.d(TAG, "Sniffing final result: " + result.second.toString() + "; Url: " + substr);
        // Unlike MimeSniffRunnable, a result without an exception goes to onSniffResult unchanged,
        // whatever its type.
        if (result.second.mException != null) {
            mCallback.onSniffError(result.first, result.second.mException);
        } else {
            mCallback.onSniffResult(result.first, result.second.mRecognizedType);
        }
    }

    /**
     * Method to get the default maximum sniff buffer size to use.
     *
     * @return The default {@link #DEFAULT_SNIFF_BUFFER_SIZE} size.
     */
    public static int getDefaultSniffBufferSize() {
        // 2 * 1024 = 2048 bytes; this task never allocates or checks a buffer itself.
        return DEFAULT_SNIFF_BUFFER_SIZE;
    }
}
