package com.amazon.webrtcdevicemodel.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * One worker thread with its own Looper that runs the streaming work in the order it is posted.
 * The thread is started once, by the first requestStart; tasks posted before that are dropped.
 */
public class LooperExecutor extends Thread implements Executor {
    private static final String TAG = LogUtils.getTag(LooperExecutor.class);
    private static LooperExecutor sInstance;

    private final Object mLooperStartedEvent = new Object();
    private volatile Handler mHandler;
    private boolean mRunning;

    public static synchronized LooperExecutor getInstance() {
        if (sInstance == null) {
            sInstance = new LooperExecutor();
        }
        return sInstance;
    }

    private LooperExecutor() {
        super(TAG);
    }

    @Override
    public void run() {
        Looper.prepare();
        synchronized (mLooperStartedEvent) {
            mHandler = new Handler(Looper.myLooper());
            mLooperStartedEvent.notifyAll();
        }
        Looper.loop();
    }

    /**
     * Starts the thread and waits until its Looper takes tasks. Later calls do nothing.
     */
    public synchronized void requestStart() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        start();
        synchronized (mLooperStartedEvent) {
            while (mHandler == null) {
                try {
                    mLooperStartedEvent.wait();
                } catch (InterruptedException e) {
                    LogUtils.error(TAG, "Interrupted while waiting for the looper thread", e);
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /**
     * Runs the task on the looper thread: at once when called from it, else queued.
     */
    @Override
    public void execute(Runnable command) {
        if (!mRunning || mHandler == null) {
            LogUtils.warning(TAG, "Looper thread not started, task dropped");
            return;
        }
        if (Thread.currentThread() == this) {
            command.run();
        } else {
            mHandler.post(command);
        }
    }
}
