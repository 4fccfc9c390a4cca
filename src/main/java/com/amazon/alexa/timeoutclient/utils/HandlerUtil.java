package com.amazon.alexa.timeoutclient.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Pair;

/**
 * Starts handler threads for the timeout client.
 */
public final class HandlerUtil {

    private HandlerUtil() {
    }

    /**
     * Starts a new thread with the given name and returns a handler on its looper together with
     * the thread, which the caller owns and must quit.
     */
    public static Pair<Handler, HandlerThread> startHandlerThread(String name) {
        HandlerThread handlerThread = new HandlerThread(name);
        handlerThread.start();
        return new Pair<>(new Handler(handlerThread.getLooper()), handlerThread);
    }
}
