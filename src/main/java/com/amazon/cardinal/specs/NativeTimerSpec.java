/*
 * Declares a timer call that JS reaches under NAME, which differs from the class name; a subclass
 * implements it.
 */
package com.amazon.cardinal.specs;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReactModuleWithSpec;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

public abstract class NativeTimerSpec extends ReactContextBaseJavaModule implements ReactModuleWithSpec, TurboModule {
  public static final String NAME = "TimerModule";

  public NativeTimerSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * duration arrives as a double because JS numbers cross the bridge that way; completion is
   * reported by settling the Promise.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void startTimer(double duration, Promise promise);
}
