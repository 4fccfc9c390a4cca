package com.amazon.androidlogutil.nicelogger;

import android.util.Log;

import com.amazon.androidlogutil.LogUtil;
import com.amazon.androidlogutil.nicelogger.filters.ImmediateFilter;

/**
 * A simple logger that always logs messages
 * unless one of its children determines to not to.
 */
public class NiceLogger extends LogWritable {
    /**
     * the result returned once a message has been written to the Android log.
     */
    public static final WriteResult WRITTEN_TO_ANDROID = new WriteResult() {
    };

    /**
     * a filter that never logs at any level. useful for temporary setups.
     */
    public final ImmediateFilter NEVER = new ImmediateFilter() {
        @Override
        public boolean canWrite() {
            return false;
        }

        @Override
        public String getSpecialMessage() {
            return "never";
        }
    };

    /**
     * this is only this here for slight conveniences when temporarily setting up a log filter,
     * it turns off any normal log filter.
     */
    public final ImmediateFilter ALWAYS = new ImmediateFilter() {
        @Override
        public boolean canWrite() {
            return true;
        }

        @Override
        public String getSpecialMessage() {
            return "always";
        }
    };

    /**
     * Android log tag, built as prefix_SimpleName by LogUtil.
     */
    private final String mTag;

    /**
     * Private; instances come only from forClass.
     */
    private NiceLogger(String tag) {
        mTag = tag;
    }

    /**
     * Make a new NiceLogger for this class with the {@link Class#getSimpleName()}
     * returned by {@code targetClass} as the log tag. prepended by the default prefix.
     *
     * @param targetClass the class this logger will be used for.
     * @return a new logger with the tag {@code "prefix_[SIMPLE NAME OF CLASS]"} where [SIMPLE NAME
     * OF CLASS] is the result of {@code targetClass.getSimpleName()}
     * @deprecated do not use without prefix, use {@link NiceLogger#forClass(String, Class)}
     * instead
     */
    @Deprecated
    public static NiceLogger forClass(Class<?> targetClass) {
        return new NiceLogger(LogUtil.forClass(targetClass));
    }

    /**
     * Make a new NiceLogger for this class with the {@link Class#getSimpleName()}
     * returned by {@code targetClass} as the log tag. prepended by {@code appName}.
     *
     * @param appName     app name to prepend to class name
     * @param targetClass the class this logger will be used for.
     * @return a new logger with the tag {@code "appName_[SIMPLE NAME OF CLASS]"} where [SIMPLE NAME
     * OF CLASS] is the result of {@code targetClass.getSimpleName()}
     */
    public static NiceLogger forClass(String appName, Class<?> targetClass) {
        return new NiceLogger(LogUtil.forClass(appName, targetClass));
    }

    /**
     * log a message at the specified {@code level}.
     */
    @Override
    public WriteResult write(LogLevel level, Throwable throwable, String message, Object... args) {
        // if there is additional formatting requested, do that here.
        if (args != null && args.length != 0) {
            message = String.format(message, args);
        }

        // log at a specific level
        logWithLevel(level, message, throwable);

        // Returned for every level, even if Android later drops the message.
        return WRITTEN_TO_ANDROID;
    }

    /**
     * A null throwable logs only the message. A null level throws NullPointerException at the
     * switch.
     */
    private void logWithLevel(LogLevel level, String message, Throwable throwable) {
        switch (level) {
            case DEBUG:
                Log.d(mTag, message, throwable);
                break;
            case INFO:
                Log.i(mTag, message, throwable);
                break;
            case WARN:
                Log.w(mTag, message, throwable);
                break;
            case ERROR:
                Log.e(mTag, message, throwable);
                break;
            case VERBOSE:
                Log.v(mTag, message, throwable);
                break;
            // Depending on system settings, Log.wtf can end the process.
            case WTF:
                Log.wtf(mTag, message, throwable);
                break;
        }
    }
}
