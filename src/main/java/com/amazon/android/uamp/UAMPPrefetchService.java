/*
 * Runs UAMP prefetching on the IntentService worker thread. Each intent that carries a source URL
 * under the PREFETCH_SOURCE_STRING_INTENT_KEY extra is handed to prefetchUamp. That method drops
 * empty URLs, camera stream URLs and every request while prefetching is disabled, then passes the
 * rest to the shared PrefetchController.
 */
package com.amazon.android.uamp;

import android.app.IntentService;
import android.content.Intent;

import com.amazon.android.logger.Logger;
import com.amazon.android.uamp.prefetch.PrefetchController;
import com.amazon.android.uamp.validator.Uri;

public class UAMPPrefetchService extends IntentService {
    private static final String TAG = "UAMP_" + UAMPPrefetchService.class.getSimpleName();

    public UAMPPrefetchService() {
        // The class simple name becomes the name of the IntentService worker thread.
        super(UAMPPrefetchService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.d(TAG, "on Handle Intent");
        if (intent != null) {
            final String url = intent.getStringExtra("PREFETCH_SOURCE_STRING_INTENT_KEY");
            if (url != null) {
                prefetchUamp(url);
            }
        }
    }


    /**
     * Perform UAMP PRE-FETCH operations based on the data stream URL.
     *
     * @param element  Element for which we need to do prefetch.
     */
    public void prefetchUamp(final String element) {
        Logger.d(TAG, "Prefetch UAMP - Source URL: " + element);
        final Uri uri = Uri.getInstance();
        // A null, blank or whitespace-only URL, or the global prefetch switch being off, ends the
        // call before any controller work.
        if (element == null || element.trim().isEmpty() ||
                !PrefetchController.sIsPrefetchEnabled) {
            Logger.i(TAG, "URL field passed is empty.");
            return;
        } else if (uri.hasCameraStreamingScheme(element)) {
            Logger.d(TAG, "Cannot prefetch element. Camera stream not supported");
            return;
        }

        PrefetchController.getInstance(this).preFetchElement(element);
    }
}
