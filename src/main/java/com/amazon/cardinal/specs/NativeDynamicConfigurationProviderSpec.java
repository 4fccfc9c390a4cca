/*
 * Defines the JS-facing contract for a locale check; a concrete subclass supplies it.
 */
package com.amazon.cardinal.specs;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReactModuleWithSpec;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

public abstract class NativeDynamicConfigurationProviderSpec extends ReactContextBaseJavaModule implements ReactModuleWithSpec, TurboModule {
  /**
   * JS looks the module up by this string, not by the class name, so renaming it breaks callers on
   * that side.
   */
  public static final String NAME = "DynamicConfigurationProviderModule";

  public NativeDynamicConfigurationProviderSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * The result reaches JS asynchronously: the implementation must settle the Promise, since the
   * method itself returns nothing.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void isRVSSupportedLocale(String localeString, Promise promise);
}
