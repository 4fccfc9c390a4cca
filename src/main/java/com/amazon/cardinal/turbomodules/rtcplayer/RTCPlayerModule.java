/*
 * Serves the JavaScript "NativeRTCPlayer" module. Each spec method logs, then forwards to the
 * injected MediaSessionManager and returns its boolean or session id unchanged. The constructor
 * calls super first, then injects, stores both contexts and registers for host lifecycle events,
 * so injection finishes before JavaScript can call any method. Events flowing the other way go
 * through EventsHandler instead.
 */
package com.amazon.cardinal.turbomodules.rtcplayer;

import android.content.Context;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.CardinalApplication;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.moments.MediaSessionManager;
import com.amazon.cardinal.specs.NativeRTCPlayerSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import javax.inject.Inject;

public class RTCPlayerModule extends NativeRTCPlayerSpec
        implements LifecycleEventListener {
    private static final NiceLogger LOGGER = Logger.forClass(RTCPlayerModule.class);
    @Inject
    MediaSessionManager mMediaSessionManager;
    private final Context mContext;
    private final ReactContext mReactContext;
    private Callback mCallback = null;

    public RTCPlayerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        ((CardinalApplication) reactContext.getApplicationContext()).getAppComponent().inject(this);
        mReactContext = reactContext;
        mContext = reactContext.getApplicationContext();
        reactContext.addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        LOGGER.i("getName");
        // React Native resolves the module by this string, so it must match the name JavaScript
        // requests.
        return "NativeRTCPlayer";
    }

    @Override
    public boolean sendDataChannelMessage(String message) {

        LOGGER.i("message " + message);

        // The boolean result comes straight from the manager, so JavaScript learns whether the
        // send succeeded.
        return mMediaSessionManager.sendDataChannelMessage(message);
    }

    @Override
    public boolean setMicState(boolean enabled) {
        LOGGER.i("setMicState " + enabled);

        return mMediaSessionManager.setMicState(enabled);
    }

    @Override
    public void setLocalSpeakerState(String newState) {
        LOGGER.i("setLocalSpeakerState to " + newState);

        mMediaSessionManager.setLocalSpeakerState(newState);
    }

    @Override
    public void setShowBlurredBackground(boolean enable) {
        LOGGER.i("setShowBlurredBackground %s", enable);

        mMediaSessionManager.setShowBlurredBackground(enable);
    }

    @Override
    public void enableVideoframeStats(double nthVideoFrameStat) {
        LOGGER.i("Enabling video frame stats with frequency " + nthVideoFrameStat);

        // JavaScript numbers arrive as double, and the int cast truncates toward zero, so 2.9
        // becomes 2 and 0.5 becomes 0.
        mMediaSessionManager.enableVideoframeStats((int)nthVideoFrameStat);
    }

    @Override
    public void disableVideoframeStats() {
        LOGGER.i("Disabling video frame stats");

        mMediaSessionManager.disableVideoframeStats();
    }

    @Override
    public void triggerPipMode() {
        LOGGER.i("Triggering Pip Mode");
        mMediaSessionManager.enterPipMode();
    }

    @Override
    public String getSessionId() {
        return mMediaSessionManager.getSessionId();
    }

    @Override
    public void triggerBackButtonAction() {
        mMediaSessionManager.triggerBackButtonAction();
    }

    @Override
    public void onHostResume() {
    }
    @Override
    public void onHostPause() {
    }
    @Override
    public void onHostDestroy() {
    }
}
