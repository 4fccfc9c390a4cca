package com.amazon.androidlogutil.nicelogger;

/**
 * This filter is to decorate a {@link LogWritable} with additional functionality, for example it
 * may give additional control of whether a message is logged or not, or you can decorate it to
 * change the message, such as appending data or doing similar.
 */
public abstract class LogFilter extends LogWritable {
    /**
     * Next writable in the chain. It must be set before writeToNext is called, or that call
     * throws.
     */
    LogWritable mNext;

    /**
     * call this method to forward your log to the next LogWritable.
     *
     * @param level     level to log at.
     * @param throwable throwable to log with. Should be null if not used.
     * @param message   message to log.
     * @return the same result that the next LogWritable returns.
     * @throws IllegalStateException if no next LogWritable to forward text to.
     */
    public WriteResult writeToNext(LogLevel level, String message, Throwable throwable,
                                   Object... args) {
        if (mNext == null) {
            throw new IllegalStateException("no logging endpoint for log filter to write to");
        }

        // The args are used up here. The result is passed as an argument to "%s", so a '%' in it
        // is not read as a format specifier by the next writer.
        if (args != null && args.length != 0) {
            message = String.format(message, args);
        }
        return mNext.write(level, throwable,
                "[log filter: %s] %s", getSpecialMessage(), message);
    }

    /**
     * This method will be called when your log filter is logging.
     *
     * @return a short description or summary about this log filter, it will be prepended to your
     * logging message.
     */
    protected abstract String getSpecialMessage();
}
