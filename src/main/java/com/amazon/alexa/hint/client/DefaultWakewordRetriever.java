package com.amazon.alexa.hint.client;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads the wakeword from the system setting the speech recognizer keeps it in.
 */
public class DefaultWakewordRetriever implements WakewordRetriever {
    static final String WAKEWORD_SETTING = "com.amazon.alexa.asr.wakeword";

    @Override
    public String getWakeword(Context context) {
        return Settings.System.getString(context.getContentResolver(), WAKEWORD_SETTING);
    }
}
