/*
 * Declares the JS-facing controls for a player under NAME. The synchronous calls hand a session id
 * or a boolean result back to JS immediately, while the void calls run asynchronously and give JS
 * no result. A concrete subclass implements every call.
 */
package com.amazon.cardinal.specs;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReactModuleWithSpec;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

public abstract class NativeRTCPlayerSpec extends ReactContextBaseJavaModule implements ReactModuleWithSpec, TurboModule {
  public static final String NAME = "NativeRTCPlayer";

  public NativeRTCPlayerSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract String getSessionId();

  @ReactMethod
  @DoNotStrip
  public abstract void setShowBlurredBackground(boolean show);

  /**
   * Runs synchronously, so the boolean result is available to JS on return, unlike the void
   * setters here.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean setMicState(boolean fully);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean sendDataChannelMessage(String message);

  /**
   * The interval comes from JS as a double, so fractional seconds can be passed;
   * disableVideoframeStats is the matching call that turns the stats off.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void enableVideoframeStats(double intervalSec);

  @ReactMethod
  @DoNotStrip
  public abstract void disableVideoframeStats();

  @ReactMethod
  @DoNotStrip
  public abstract void setLocalSpeakerState(String state);

  @ReactMethod
  @DoNotStrip
  public abstract void triggerBackButtonAction();

  @ReactMethod
  @DoNotStrip
  public abstract void triggerPipMode();
}
