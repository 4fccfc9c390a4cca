/*
 * Lets JS report UI components to native code under NAME, keyed by a string tag: one call sends a
 * component's bounds, the other drops it.
 */
package com.amazon.cardinal.specs;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReactModuleWithSpec;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

public abstract class NativeScreenContextSpec extends ReactContextBaseJavaModule implements ReactModuleWithSpec, TurboModule {
  public static final String NAME = "NativeScreenContext";

  public NativeScreenContextSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  @DoNotStrip
  public abstract void removeUIComponent(String tag);

  /**
   * All four bounds arrive as doubles because JS numbers cross the bridge as doubles; the call is
   * asynchronous and returns nothing.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void updateUIComponent(String tag, double top, double left, double width, double height);
}
