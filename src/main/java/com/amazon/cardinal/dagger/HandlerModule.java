/*
 * Supplies the threading objects the rest of the app is injected with. These are a started
 * background HandlerThread, a Handler bound to that thread's looper, a Handler on the main looper,
 * and the LooperExecutor instance.
 */
package com.amazon.cardinal.dagger;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.amazon.cardinal.util.Qualifiers;
import com.amazon.webrtcdevicemodel.utils.LooperExecutor;

public class HandlerModule {

    private static final String HANDLER_TAG = "CardinalHandlerThread";

    @Qualifiers.BackgroundThread
    public Handler provideBackgroundHandler(@Qualifiers.BackgroundThread HandlerThread handlerThread) {
        // getLooper() only yields a usable looper once the thread is running, which is why
        // provideBackgroundHandlerThread starts the thread before returning it.
        return new Handler(handlerThread.getLooper());
    }

    @Qualifiers.UiThread
    public Handler provideMainLooperHandler(Context context) {
        return new Handler(Looper.getMainLooper());
    }

    @Qualifiers.BackgroundThread
    public HandlerThread provideBackgroundHandlerThread() {
        // A lower value means higher priority, so THREAD_PRIORITY_DISPLAY (-4) ranks ahead of the
        // default of 0.
        HandlerThread handlerThread = new HandlerThread(HANDLER_TAG,
                Process.THREAD_PRIORITY_DISPLAY);
        // Every call constructs and starts a separate thread, so handlers share one looper only if
        // this binding is resolved once.
        handlerThread.start();
        return handlerThread;
    }

    public LooperExecutor provideLooperExecutor() {
        // Returns LooperExecutor.getInstance() rather than building an executor here.
        return LooperExecutor.getInstance();
    }
}
