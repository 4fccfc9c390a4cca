/*
 * Gates android.os.Trace sections by a trace level read once when the tracer is built. A section
 * is written only when its level is at or below that stored level, so a stored level of 0 skips
 * every positive level. A positive stored level also turns on app tracing through a hidden
 * platform method.
 */
package com.amazon.android.uamp.utils.tracer;

import android.os.Trace;

import com.amazon.android.uamp.Logger;
import com.amazon.android.uamp.utils.SystemPropertyUtils;
import com.amazon.androidlogutil.nicelogger.NiceLogger;

import java.lang.reflect.InvocationTargetException;

public class TracerImpl implements TraceUtils.Tracer {

    private static final NiceLogger LOGGER = Logger.forClass(TracerImpl.class);

    /**
     * Comes from a value SystemPropertyUtils caches when it loads, so later property changes have
     * no effect here.
     */
    private final long mTraceLevel;

    TracerImpl() {
        mTraceLevel = SystemPropertyUtils.getSysTraceLevel();
        LOGGER.i("trace level = "  + mTraceLevel);
        if (mTraceLevel > 0) {
            enableTraceForReleaseAPK();
        }
    }

    @Override
    public void traceBegin(String name, int level) {
        if (checkLevel(level)) {
            Trace.beginSection(name);
        }
    }

    @Override
    public void traceEnd(int level) {
        if (checkLevel(level)) {
            Trace.endSection();
        }
    }

    /**
     * Example: with a stored level of 2, levels 1 and 2 are traced and level 3 is skipped.
     */
    private boolean checkLevel(int level) {
        return mTraceLevel >= level;
    }

    // Allows app tracing on release builds through the hidden Trace.setAppTracingAllowed method
    private void enableTraceForReleaseAPK() {
        try {
            Class cls = Class.forName("android.os.Trace");

            cls.getDeclaredMethod("setAppTracingAllowed", boolean.class).invoke(null, Boolean.TRUE);
            LOGGER.i("Enabled traces on release APK");
        } catch (ClassNotFoundException e) {
            LOGGER.e("Trace class not found", e);
        } catch (NoSuchMethodException e) {
            LOGGER.e("No setAppTracingAllowed method", e);
        } catch (IllegalAccessException e) {
            LOGGER.e("Cannot access setAppTracingAllowed()", e);
        } catch (InvocationTargetException e) {
            LOGGER.e( "Error invoke hidden method", e);
        }
    }
}
