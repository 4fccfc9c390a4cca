/*
 * Exposes metric recording to JS under NAME through two synchronous calls that each return a
 * boolean to the caller; a subclass implements them.
 */
package com.amazon.cardinal.specs;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReactModuleWithSpec;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

public abstract class NativeMetricsSpec extends ReactContextBaseJavaModule implements ReactModuleWithSpec, TurboModule {
  public static final String NAME = "NativeMetrics";

  public NativeMetricsSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * JS numbers cross the bridge as double; tags arrives as one string, so any structure inside it
   * is for the implementation to parse.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean record(String metricName, double value, String tags);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean recordWithSource(String metricName, String source, double value, String tags);
}
