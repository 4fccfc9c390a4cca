package com.amazon.webrtcdevicemodel.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtils {
    private static final String TAG = LogUtils.getTag(ThreadUtils.class);
    private static final ThreadUtils instance = new ThreadUtils();

    private static final Looper mainLooper = Looper.getMainLooper();
    private static final android.os.Handler mainThreadHandler = new android.os.Handler(mainLooper);

    private ThreadPoolExecutor executor = null;
    private final ScheduledExecutorService scheduledExecutor;
    private NamedThreadFactory namedThreadFactory = null;

    /**
     * Runs a task on the main thread.
     *
     * @param runnable to run on the main thread
     * @return true if the Runnable is successfully placed in the message queue and
     * will eventually run, otherwise false
     */
    public static boolean runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs inline and has finished on return. Elsewhere it is
        // only queued and runs later.
        if (isRunningOnMainThread()) {
            runnable.run();
            return true;
        } else {
            return mainThreadHandler.post(runnable);
        }
    }

    /**
     * @return true if this thread is the main thread.
     */
    public static boolean isRunningOnMainThread() {
        // A thread without a Looper gets null here, so it counts as not main.
        return (Looper.myLooper() == mainLooper);
    }

    /**
     * Private constructor; creates the shared executors.
     */
    private ThreadUtils() {
        namedThreadFactory = new NamedThreadFactory(TAG);

        // A SynchronousQueue holds nothing, so each task goes to an idle thread or a new one, with
        // no upper bound. Two core threads stay alive. Extra threads exit after 60 s idle.
        executor = new ThreadPoolExecutor(2,
                Integer.MAX_VALUE,
                60L,
                TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                namedThreadFactory);

        ScheduledThreadPoolExecutor scheduledThreadPoolExecutor =
            new ScheduledThreadPoolExecutor(1, new NamedThreadFactory(TAG + "-scheduled"));
        // Core timeout lets the single scheduled thread exit after 60 s idle. A new one is created
        // on the next task.
        scheduledThreadPoolExecutor.setKeepAliveTime(60L, TimeUnit.SECONDS);
        scheduledThreadPoolExecutor.allowCoreThreadTimeOut(true);

        scheduledExecutor = scheduledThreadPoolExecutor;
    }

    /**
     * Thread factory that gives its threads a name built from a prefix and a counter.
     */
    class NamedThreadFactory implements ThreadFactory {
        private final String TAG = LogUtils.getTag(NamedThreadFactory.class);

        /**
         * The counter belongs to each factory instance, so every prefix gets 1. Names run
         * "ThreadUtils1-thread-1", "ThreadUtils1-thread-2", and "ThreadUtils-scheduled1-thread-1".
         */
        private final AtomicInteger poolNumber = new AtomicInteger(1);

        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        private final String namePrefix;

        /**
         * Default constructor
         *
         * @param tagName used to tag the thread
         */
        public NamedThreadFactory(final String tagName) {
            namePrefix = tagName + poolNumber.getAndIncrement() + "-thread-";
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
        }

        @Override
        public Thread newThread(final Runnable r) {
            String newThreadName = namePrefix + threadNumber.getAndIncrement();
            LogUtils.debug(TAG, "Creating new thread named " + newThreadName);
            // Stack size 0 means the platform default.
            final Thread t = new Thread(group, r, newThreadName, 0);

            // New threads inherit daemon status from the creating thread, so it is forced off
            // here.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }

            return t;
        }
    }
}
