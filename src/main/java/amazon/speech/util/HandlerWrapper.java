package amazon.speech.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Posts runnables to a Handler chosen at construction: the main looper, a supplied handler, or a
 * new named HandlerThread.
 */
public class HandlerWrapper {
    private final Handler mHandler;

    public HandlerWrapper() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public HandlerWrapper(Handler handler) {
        mHandler = handler;
    }

    public HandlerWrapper(final String name) {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException();
        }

        final HandlerThread t = new HandlerThread(name);
        // The thread must be started before getLooper(), which has no looper to return for a
        // thread that is not alive.
        t.start();
        mHandler = new Handler(t.getLooper());
    }

    public void post(final Runnable runnable) {
        // The Handler-taking constructor may be given null; posts are then silently dropped.
        if (mHandler != null) {
            mHandler.post(runnable);
        }
    }

    public void postDelayed(final Runnable runnable, long delayMillis) {
        if (mHandler != null) {
            mHandler.postDelayed(runnable, delayMillis);
        }
    }

    /**
     * Removes callbacks from the queue for a particular runnable
     * @param runnable to remove
     */
    public void removeCallbacks(final Runnable runnable) {
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
        }
    }

    /**
     * Removes all callbacks from the queue. Callbacks that are already started will continue to run.
     */
    public void removeAllCallbacks() {
        // A null token matches every pending callback and message on this handler.
        mHandler.removeCallbacksAndMessages(null);
    }

    public Handler getHandler() {
        return mHandler;
    }
}
