/*
 * Exposes system checks to JS under NAME: a blocking Wi-Fi status query, a callback registration
 * and an asynchronous camera warm-up, each left to a subclass.
 */
package com.amazon.cardinal.specs;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReactModuleWithSpec;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

public abstract class NativeSystemUtilitySpec extends ReactContextBaseJavaModule implements ReactModuleWithSpec, TurboModule {
  public static final String NAME = "NativeSystemUtility";

  public NativeSystemUtilitySpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean isWifiConnected();

  /**
   * A React Native Callback may be invoked at most once, which bounds how many updates a single
   * registration can deliver to JS.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void registerWifiStatusUpdatedCallback(Callback callback);

  @ReactMethod
  @DoNotStrip
  public abstract void warmUpCameraModules();
}
