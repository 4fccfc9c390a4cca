package com.amazon.rtcmediaplayer;

import com.amazon.androidlogutil.LogUtil;
import com.amazon.androidlogutil.nicelogger.NiceLogger;

/**
 * Static logger for media player component
 */
public class Logger {

    private static final String MEDIA_PLAYER_TAG = "Cardinal.RTCMediaPlayerComponent";

    static {
        // Runs once when the class loads, before any logger is created through forClass.
        LogUtil.init();
    }

    /**
     * @param clazz Class of the log originator
     */
    public static NiceLogger forClass(Class<?> clazz) {
        // Every logger from this component shares one tag.
        return NiceLogger.forClass(MEDIA_PLAYER_TAG, clazz);
    }
}
