/*
 * Declares the bridge contract for a native module that JS reaches under the name in NAME; a
 * concrete subclass supplies the event-sending behavior.
 */
package com.amazon.cardinal.specs;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReactModuleWithSpec;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

public abstract class NativeAlexaDirectivesSpec extends ReactContextBaseJavaModule implements ReactModuleWithSpec, TurboModule {
  public static final String NAME = "NativeAlexaDirectives";

  public NativeAlexaDirectivesSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * The call is asynchronous and returns nothing, so JS callers get no success or failure signal
   * from it.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void sendAlexaEvent(String path, String requestId, String requestParams);
}
