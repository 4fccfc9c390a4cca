package com.amazon.androidlogutil.nicelogger;

/**
 * The levels a {@link LogWritable} writes at, one per android.util.Log method.
 */
public enum LogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR,
    WTF
}
