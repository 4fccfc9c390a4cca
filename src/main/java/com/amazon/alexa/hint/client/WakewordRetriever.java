package com.amazon.alexa.hint.client;

import android.content.Context;

/**
 * Finds the device's wakeword, which a hint request may carry so that hints name it.
 */
public interface WakewordRetriever {

    /**
     * @return the wakeword as the system stores it (e.g. "ALEXA"), or null if none is set
     */
    String getWakeword(Context context);
}
