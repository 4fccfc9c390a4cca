package com.amazon.cardinal.util;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;

import java.util.concurrent.TimeUnit;

/**
 * LatencyLogger used for logging latency for Cardinal features. Latency logs will be published to
 * {@link NiceLogger#i} with tag [VIZ-LATENCY].
 */
public class LatencyLogger {

    /**
     * Tagged entries go out at info level. Changing the "[VIZ-LATENCY]" prefix or field names
     * affects anything that parses these lines.
     */
    private static final NiceLogger LOGGER = Logger.forClass(LatencyLogger.class);

    /**
     * List of events to be logged.
     */
    public enum Event {
        ON_BROADCAST_RECEIVER_ENTERED,
        ON_DIRECTIVE_PARSED,
        ON_PREPARE_PLAY,
        ON_PREFETCH_STREAM,
        ON_PLAY_DIR_ENTERED,
        ON_INIT_DIR_ENTERED,
        ON_UAMP_PLAYBACK_STARTED,
        ON_UAMP_PLAYBACK_FINISHED,
        ON_UAMP_ERROR_RECEIVED,
        ON_SECURITY_CAM_ERROR_EVENT_SENT,
        ON_ERROR_TTS_PLAY
    }

    /**
     * Log {@link Event} at the current {@link System#nanoTime()}.
     *
     * @param event {@link Event} being logged
     */
    public static void log(Event event) {
        log(null, event);
    }

    /**
     * Log {@link Event} at the current {@link System#nanoTime()}. Use this method if a dir id is
     * available.
     *
     * @param dirId dirId of the play directive being logged
     * @param event {@link Event} being logged
     */
    public static void log(String dirId, Event event) {
        log(dirId, event, System.nanoTime());
    }

    /**
     * Log {@link Event} at specified time {@code nanoTime}. Use this method if a dir id is
     * available.
     *
     * @param dirId dirId of the play directive being logged
     * @param event {@link Event} being logged
     */
    public static void log(String dirId, Event event, long nanoTime) {
        // nanoTime has an arbitrary origin, so the ms value only means something relative to other
        // entries from the same process. For example, 1_500_000_000 ns logs "ms:1500". A null
        // dirId leaves the dirId field out.
        LOGGER.i("[VIZ-LATENCY]" + (dirId == null ? "" : (" dirId:" + dirId)) + " event:" + event + " ms:" + TimeUnit.NANOSECONDS.toMillis(nanoTime));
    }

}
