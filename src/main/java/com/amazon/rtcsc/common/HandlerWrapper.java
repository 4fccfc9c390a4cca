package com.amazon.rtcsc.common;

import android.os.Handler;
import android.os.Looper;

/**
 * A wrapper around android.os.Handler.
 */
public class HandlerWrapper {

    /**
     * The wrapped handler object.
     */
    private final Handler mHandler;

    /**
     * Constructor.
     *
     * @param handler Handler object.
     */
    public HandlerWrapper(final Handler handler) {
        // No null check here; a null handler only fails later, with a NullPointerException on the
        // first post or getLooper call.
        mHandler = handler;
    }

    /**
     * Posts a task to the handler.
     *
     * @param runnable The runnable task to be posted.
     *
     * @return {@code true} if the runnable task was successfully placed in the
     *         queue. Return false on failure, usually because the looper
     *         processing the message queue is exiting.
     */
    public boolean post(Runnable runnable) {
        // On false the runnable is dropped and never runs, so the caller must handle that result.
        return mHandler.post(runnable);
    }

    /**
     * Gets the underlying looper object.
     */
    public Looper getLooper() {
        return mHandler.getLooper();
    }
}
