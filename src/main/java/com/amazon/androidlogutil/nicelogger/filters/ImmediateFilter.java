package com.amazon.androidlogutil.nicelogger.filters;

import com.amazon.androidlogutil.nicelogger.LogFilter;
import com.amazon.androidlogutil.nicelogger.LogLevel;
import com.amazon.androidlogutil.nicelogger.WriteResult;

/**
 * A filter that decides at once, from {@link #canWrite()}, whether a message goes on to the next
 * writer.
 */
public abstract class ImmediateFilter extends LogFilter {

    /**
     * Returned for a message that the filter held back.
     */
    public static final WriteResult FILTERED = new WriteResult() {
    };

    /**
     * @return true if messages may pass to the next writer now.
     */
    public abstract boolean canWrite();

    @Override
    public WriteResult write(LogLevel level, Throwable throwable, String message, Object... args) {
        if (!canWrite()) {
            return FILTERED;
        }
        return writeToNext(level, message, throwable, args);
    }
}
