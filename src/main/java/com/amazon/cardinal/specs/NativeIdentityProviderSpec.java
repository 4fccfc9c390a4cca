/*
 * Declares the identity and credential calls JS can make under NAME. Most are synchronous getters
 * that block the JS thread until they return. The two refresh calls run asynchronously and report
 * nothing back, so a refreshed value is only visible to JS through a later getter call.
 */
package com.amazon.cardinal.specs;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReactModuleWithSpec;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

public abstract class NativeIdentityProviderSpec extends ReactContextBaseJavaModule implements ReactModuleWithSpec, TurboModule {
  public static final String NAME = "NativeIdentityProvider";

  public NativeIdentityProviderSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Blocking synchronous: the value returns straight to the JS caller, so a slow implementation
   * stalls the JS thread.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract String getDirectedId();

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract String getDeviceSerialNumber();

  /**
   * Returns before any refresh is known to finish; JS gets no completion signal.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void refreshTokenAsync();

  @ReactMethod
  @DoNotStrip
  public abstract void refreshCookiesAsync();

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract String getAccessToken();

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract String getUserPFM();

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract String getDeviceTypeId();

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableArray getCookies();
}
