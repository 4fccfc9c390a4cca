/*
 * Gives React Native a promise-based delay: startTimer resolves its promise with true on the main
 * thread once the requested milliseconds have passed. The lifecycle methods do nothing and keep no
 * state.
 */
package com.amazon.cardinal.turbomodules;

import android.os.Handler;
import android.os.Looper;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.specs.NativeTimerSpec;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

public class TimerModule extends NativeTimerSpec implements LifecycleEventListener {
  private static final NiceLogger LOGGER = Logger.forClass(TimerModule.class);

  @Override
  public void onHostResume() {}

  @Override
  public void onHostPause() {}

  @Override
  public void onHostDestroy() {}

  public TimerModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    LOGGER.d("getName");
    return "TimerModule";
  }

  /**
   * Resolves the promise with true on the main thread after the given delay.
   * @param delay delay in milliseconds
   * @param promise promise to resolve
   */
  @Override
  public void startTimer(double delay, Promise promise) {
      Handler handler = new Handler(Looper.getMainLooper());
      // A new main-looper handler is made for each call and not kept, so timers run independently
      // and none can be cancelled. The cast truncates the double delay, so 250.9 becomes 250 ms.
      handler.postDelayed(() -> {
          LOGGER.i("Run after delay = ", delay);
          promise.resolve(true);
      }, (long)delay);

  }
}
