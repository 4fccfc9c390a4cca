/*
 * Abstract bridge module exposing a single asynchronous entitlement lookup to JS under NAME; a
 * subclass provides the lookup.
 */
package com.amazon.cardinal.specs;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReactModuleWithSpec;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

public abstract class NativeEntitlementsProviderSpec extends ReactContextBaseJavaModule implements ReactModuleWithSpec, TurboModule {
  public static final String NAME = "NativeEntitlementsProvider";

  public NativeEntitlementsProviderSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Takes no input from JS; the implementation resolves or rejects the Promise, and a Promise left
   * unsettled keeps the JS await pending.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void getBanyanEntitlement(Promise promise);
}
