/*
 * Shortcut methods pass a null throwable and their level to the single abstract write, so a
 * subclass implements only write; message is a format string for args.
 */
package com.amazon.androidlogutil.nicelogger;

public abstract class LogWritable {

    public final WriteResult d(String message, Object... args) {
        return write(LogLevel.DEBUG, null, message, args);
    }

    public final WriteResult i(String message, Object... args) {
        return write(LogLevel.INFO, null, message, args);
    }

    public final WriteResult w(String message, Object... args) {
        return write(LogLevel.WARN, null, message, args);
    }

    public final WriteResult e(String message, Object... args) {
        return write(LogLevel.ERROR, null, message, args);
    }

    public final WriteResult v(String message, Object... args) {
        return write(LogLevel.VERBOSE, null, message, args);
    }

    public final WriteResult wtf(String message, Object... args) {
        return write(LogLevel.WTF, null, message, args);
    }

    /**
     * Both shown implementations run String.format on message only when args is non-empty, so a
     * message containing % with no args is written as is.
     */
    public abstract WriteResult write(LogLevel level, Throwable throwable,
                                      String message, Object... args);
}
