/*
 * Emits Android systrace sections, filtered by a threshold level read from the systrace system
 * property when an instance is built. traceBegin and traceEnd pass a section to Trace only when
 * its level does not exceed that threshold, so a threshold of 0 suppresses every section at the
 * defined levels. When the threshold is positive, the constructor also calls Trace's
 * setAppTracingAllowed(true) through reflection to switch app-level tracing on.
 */
package com.amazon.media.directive.orchestrator.util.tracer;

import android.os.Trace;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.media.directive.orchestrator.Logger;
import com.amazon.media.directive.orchestrator.util.systemproperty.SystemPropertyUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TracerImpl implements TraceUtils.Tracer {
    private static final NiceLogger LOGGER = Logger.forClass(TracerImpl.class);
    /**
     * Fixed for the life of the instance, and TraceUtils keeps a single instance, so a later
     * property change has no effect until the process restarts.
     */
    private final long mTraceLevel;

    TracerImpl() {
        mTraceLevel = SystemPropertyUtils.getSystraceLevel();
        LOGGER.i("trace level = " + mTraceLevel);
        // Tracing is only unlocked when some level is enabled, since each LOG_LEVEL constant is at
        // least 1 and cannot pass a threshold of 0.
        if (mTraceLevel > 0) {
            enableTraceForReleaseAPK();
        }
    }

    @Override
    public void traceBegin(String sectionName, int traceLevel) {
        if (checkLevel(traceLevel)) {
            Trace.beginSection(sectionName);
        }
    }

    @Override
    public void traceEnd(int traceLevel) {
        // Uses the same check as traceBegin, so begin and end must be given the same level to stay
        // balanced.
        if (checkLevel(traceLevel)) {
            Trace.endSection();
        }
    }

    /**
     * A section is emitted when its level does not exceed mTraceLevel. For example, level 2 emits LOW
     * (1) and MED (2) but not HIGH (3).
     */
    private boolean checkLevel(int traceLevel) {
        return mTraceLevel >= traceLevel;
    }

    private void enableTraceForReleaseAPK() {
        String traceClassName = "android.os.Trace";
        String enablePublicTrace = "setAppTracingAllowed";
        // Each lookup or invocation failure is logged and swallowed, so construction still
        // succeeds and sections remain gated by level.
        try {
            Class<?> traceClass = Class.forName(traceClassName);
            Method method = traceClass.getDeclaredMethod(enablePublicTrace, new Class[]{Boolean.TYPE});
            method.invoke(null, new Object[]{Boolean.valueOf(true)});
            LOGGER.i("Enabled traces on release APK");
        } catch (ClassNotFoundException ex) {
            LOGGER.e("Trace class not found", ex);
        } catch (NoSuchMethodException ex) {
            LOGGER.e("No setAppTracingAllowed method", ex);
        } catch (IllegalAccessException ex) {
            LOGGER.e("Cannot access setAppTracingAllowed()", ex);
        } catch (InvocationTargetException ex) {
            LOGGER.e("Error invoke hidden method", ex);
        }
    }

}
