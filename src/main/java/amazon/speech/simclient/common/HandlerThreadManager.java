package amazon.speech.simclient.common;

import android.os.HandlerThread;

import amazon.speech.util.DebugUtil;
import amazon.speech.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out started handler threads by name. Everyone asking for the same name shares one thread,
 * which lives as long as the process; a thread that has ended is replaced by a new one.
 */
public final class HandlerThreadManager {
    private static final String TAG = DebugUtil.getTag(DebugUtil.Module.SIM, HandlerThreadManager.class);

    private static final Map<String, HandlerThread> sThreads = new HashMap<>();

    private HandlerThreadManager() {
    }

    /**
     * @param threadName     name of the shared thread
     * @param threadPriority android.os.Process priority the thread starts with
     * @param owner          the object that will post to the thread, named in the log
     * @return the started thread of that name
     */
    public static synchronized HandlerThread getThreadNamed(String threadName, int threadPriority, Object owner) {
        if (threadName == null || threadName.isEmpty()) {
            throw new IllegalArgumentException("thread name can not be empty");
        }
        HandlerThread thread = sThreads.get(threadName);
        if (thread == null || !thread.isAlive()) {
            thread = new HandlerThread(threadName, threadPriority);
            thread.start();
            sThreads.put(threadName, thread);
        }
        Log.d(TAG, "thread " + threadName + " used by " + owner.getClass().getSimpleName());
        return thread;
    }
}
