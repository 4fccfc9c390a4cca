/*
 * Exposes tracing calls to JS under NAME, all implemented by a subclass. endEvent takes no
 * argument, so pairing it with its beginEvent depends on call order; the async pair instead
 * carries an eventName and a cookie to match begin with end.
 */
package com.amazon.cardinal.specs;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReactModuleWithSpec;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

public abstract class NativeTraceSpec extends ReactContextBaseJavaModule implements ReactModuleWithSpec, TurboModule {
  public static final String NAME = "NativeTrace";

  public NativeTraceSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  @DoNotStrip
  public abstract void beginEvent(String eventName);

  @ReactMethod
  @DoNotStrip
  public abstract void endEvent();

  /**
   * cookie crosses the bridge as a double, so JS must pass the same value to endAsyncEvent that it
   * passed here.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void beginAsyncEvent(String eventName, double cookie);

  @ReactMethod
  @DoNotStrip
  public abstract void endAsyncEvent(String eventName, double cookie);

  /**
   * Returns directly to JS, blocking its thread until the implementation answers.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean isEnabled();

  @ReactMethod
  @DoNotStrip
  public abstract void setEnabled(boolean enabled);

  @ReactMethod
  @DoNotStrip
  public abstract void counterEvent(String name, double value);
}
