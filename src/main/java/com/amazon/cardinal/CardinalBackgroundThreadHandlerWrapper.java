/*
 * Thin wrapper over a Handler injected with the BackgroundThread qualifier. It forwards posts,
 * delayed posts and callback removal to that Handler.
 */
package com.amazon.cardinal;

import android.os.Handler;

import com.amazon.cardinal.util.Qualifiers;

public class CardinalBackgroundThreadHandlerWrapper {
    private Handler mHandler;

    public CardinalBackgroundThreadHandlerWrapper(@Qualifiers.BackgroundThread Handler handler) {
        mHandler = handler;
    }

    public void post(Runnable runnable) {
        // A null runnable is dropped silently instead of being handed to the Handler; postDelayed
        // does the same.
        if (runnable == null) return;
        mHandler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        if (runnable == null) return;
        mHandler.postDelayed(runnable, delayMillis);
    }

    public void removeCallbacks(Runnable runnable) {
        mHandler.removeCallbacks(runnable);
    }
}
