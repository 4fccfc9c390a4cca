/*
 * Wraps an Android Handler so callers can post, delay and cancel work on one looper: either the
 * main thread's, or a background thread looked up by name and priority through
 * HandlerThreadManager. The handler is fixed at construction, and the other instance methods
 * forward to it. Static helpers can also create and start a standalone HandlerThread.
 */
package amazon.speech.simclient.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

public class HandlerWrapper {

    private final Handler mHandler;
    /**
     * Used by the name-only constructor, so background wrappers run at the lowest thread priority
     * unless told otherwise.
     */
    public static final int DEFAULT_THREAD_PRIORITY = Process.THREAD_PRIORITY_LOWEST;

    public static HandlerWrapper getMainThreadWrapper() {
        return new HandlerWrapper(new Handler(Looper.getMainLooper()));
    }

    @Deprecated
    public HandlerWrapper() {
        this(new Handler(Looper.getMainLooper()));
    }

    @Deprecated
    public HandlerWrapper(Handler handler) {
        mHandler = handler;
    }

    public HandlerWrapper(String threadName){
        this(threadName, DEFAULT_THREAD_PRIORITY);
    }

    public HandlerWrapper(String threadName, int threadPriority){
        HandlerThread handlerThread = HandlerThreadManager.getThreadNamed(threadName, threadPriority, this);

        mHandler = new Handler(handlerThread.getLooper());
    }

    @Deprecated
    public static HandlerThread createHandlerThread(String threadName) {
        return createHandlerThread(threadName, DEFAULT_THREAD_PRIORITY);
    }

    @Deprecated
    public static HandlerThread createHandlerThread(String threadName, int threadPriority) {
        // A null or empty name is rejected before any thread is created.
        if (null == threadName || threadName.isEmpty()) {
            throw new IllegalArgumentException("thread name can not be empty");
        }

        final HandlerThread thread = new HandlerThread(threadName, threadPriority);
        // Started before it is returned, so getLooper on the result yields a looper rather than
        // null.
        thread.start();

        return thread;
    }


    /**
     * This is thin wrapper around Handler.
     */

    public boolean post( Runnable action){
        return mHandler.post( action);
    }

    public boolean postDelayed(final Runnable action, final long delayMillis){
        // The delay counts from now in milliseconds, and a false result means the message was not
        // queued.
        return mHandler.postDelayed(action, delayMillis);
    }

    public Looper getLooper(){
        return mHandler.getLooper();
    }

    @Deprecated
    public Handler getHandler(){
        return mHandler;
    }

    public void removeCallbacks(Runnable r)
    {
        mHandler.removeCallbacks(r);
    }

    @Deprecated
    public void removeAllCallbacks(){
        removeCallbacksAndMessages();
    }

    public void removeCallbacksAndMessages(){
        // A null token tells Handler to drop every pending callback and message, not only those
        // tagged with a token.
        removeCallbacksAndMessages(null);
    }

    public void removeCallbacksAndMessages(Object token){
        mHandler.removeCallbacksAndMessages(token);
    }
}
