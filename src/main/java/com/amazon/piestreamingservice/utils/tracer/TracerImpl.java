/*
 * Emits Android trace sections filtered by a level read once from the piestreaming.debug.systrace
 * property. When that level is positive, the constructor also enables app tracing reflectively.
 * traceBegin and traceEnd then act only for requested levels at or below it, so each begin must be
 * paired with an end at the same level to keep sections balanced.
 */
package com.amazon.piestreamingservice.utils.tracer;

import android.os.Trace;

import com.amazon.android.logger.Logger;
import com.amazon.piestreamingservice.utils.SystemPropertyUtils;
import com.amazon.webrtcdevicemodel.utils.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TracerImpl implements TraceUtils.Tracer {

  private static final String TAG = LogUtils.getTag(TracerImpl.class);

  private final long mTraceLevel;

  TracerImpl() {
    mTraceLevel = SystemPropertyUtils.getSystraceLevel();
    Logger.i(TAG, "trace level = " + mTraceLevel);
    if (mTraceLevel > 0) {
      enableTraceForReleaseAPK();
    }
  }

  @Override
  public void traceBegin(String traceName, int traceLevel) {
    if (checkLevel(traceLevel)) {
      Trace.beginSection(traceName);
    }
  }

  @Override
  public void traceEnd(int traceLevel) {
    if (checkLevel(traceLevel)) {
      Trace.endSection();
    }
  }

  private boolean checkLevel(int level) {
    // With level 2, calls at levels 1 and 2 trace and level 3 does not; the default 0 lets only
    // levels 0 and below through.
    return mTraceLevel >= level;
  }

  private void enableTraceForReleaseAPK() {
    try {
      Class<?> clazz = Class.forName("android.os.Trace");
      final Method method = clazz.getDeclaredMethod("setAppTracingAllowed", boolean.class);
      method.invoke(null, true);
      Logger.i(TAG, "Enabled traces on release APK");
    } catch (final ClassNotFoundException e) {
      Logger.e(TAG, "Trace class not found", e);
    } catch (final NoSuchMethodException e) {
      Logger.e(TAG, "No setAppTracingAllowed method", e);
    } catch (final IllegalAccessException e) {
      Logger.e(TAG, "Cannot access setAppTracingAllowed()", e);
    }  catch (final InvocationTargetException e) {
      Logger.e(TAG, "Error invoke hidden method", e);
    }
  }
}
