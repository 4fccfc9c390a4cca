package amazon.speech.util;

import android.os.Trace;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Emits systrace sections only when the requested level is at or below the configured level.
 */
class TracerImpl implements TraceUtils.Tracer {

    private static final String TAG = "TracerImpl";
    private static final int DEFAULT_TRACE_LEVEL = 0;
    private static final String SYSTEM_PROP_CSM = "amazon.speech.sim.systrace";
    private static final String SYSTEM_PROP_LEGACY = "amazon.vizzini.debug.systrace";
    private final int mTraceLevel;

    /**
     * Attempt to read trace level from the CSM system property. If the property is
     * not set then check for the legacy system property. Default is 0.
     *
     * The properties are read once, when this object is created.
     *
     * adb shell setprop amazon.speech.sim.systrace 1
     */
    TracerImpl() {
        SystemPropertiesHelper props = new SystemPropertiesHelper();
        int csmLevel = props.getInt(SYSTEM_PROP_CSM, DEFAULT_TRACE_LEVEL);
        // A CSM value of 0, whether unset or set to 0, falls back to the legacy property. CSM 0
        // with legacy 2 gives 2; CSM 1 gives 1 regardless.
        mTraceLevel = csmLevel == 0 ? props.getInt(SYSTEM_PROP_LEGACY, DEFAULT_TRACE_LEVEL) : csmLevel;
        android.util.Log.i(TAG, "trace level = " + mTraceLevel);
        BuildProperties buildProps = new BuildProperties();
        // enable tracing on release APKs
        if (mTraceLevel > 0 && !buildProps.isDebugBuild()) {
            enableTraceForReleaseAPK();
        }
    }

    @Override
    public void traceBegin(String sectionName, int traceLevel) {
        // Level-0 sections always pass, even when the configured level is 0. Configured 2 traces
        // levels 0 to 2.
        if (checkLevel(traceLevel)) {
            Trace.beginSection(sectionName);
        }
    }

    @Override
    public void traceEnd(int traceLevel) {
        // Must be called with the same level as the matching traceBegin, or begin and end sections
        // become unbalanced.
        if (checkLevel(traceLevel)) {
            Trace.endSection();
        }
    }


    private boolean checkLevel(int level) {
        return mTraceLevel >= level;
    }

    /**
     * Attempts to call the hidden method:
     * setAppTracingAllowed(boolean allowed)
     * The method enables tracing in release APKs
     */
    private void enableTraceForReleaseAPK() {
        try {
            // The method is hidden from the public SDK, so it is reached by reflection. Any
            // failure is only logged, and construction continues.
            Class traceClass = Class.forName("android.os.Trace");
            Method setAppTracingMethod = traceClass.getDeclaredMethod("setAppTracingAllowed", boolean.class);
            setAppTracingMethod.invoke(null, true);
            android.util.Log.i(TAG, "Enabled traces on release APK");
        } catch (ClassNotFoundException e) {
            android.util.Log.e(TAG, "Trace class not found", e);
        } catch (NoSuchMethodException e) {
            android.util.Log.e(TAG, "No setAppTracingAllowed method", e);
        } catch (IllegalAccessException e) {
            android.util.Log.e(TAG, "Cannot access setAppTracingAllowed()", e);
        } catch (InvocationTargetException e) {
            android.util.Log.e(TAG, "Error invoke hidden method", e);
        }
    }

}
