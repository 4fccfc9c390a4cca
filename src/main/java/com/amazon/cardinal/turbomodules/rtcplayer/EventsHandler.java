/*
 * Relays media-session callbacks to JavaScript. Each listener method copies its arguments into a
 * fresh WritableMap and emits it as a named event through React Native's RCTDeviceEventEmitter.
 * The constructor must inject the manager before it registers this object as a listener and
 * flushes pending messages, because both steps read the injected field. Every payload value is
 * sent as a string except the frame timestamp, which goes as a double.
 */
package com.amazon.cardinal.turbomodules.rtcplayer;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.CardinalApplication;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.moments.MediaSessionListener;
import com.amazon.cardinal.moments.MediaSessionManager;
import com.amazon.cardinal.moments.PlaybackCommand;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import javax.inject.Inject;

public class EventsHandler implements MediaSessionListener {
    private static final NiceLogger LOGGER = Logger.forClass(EventsHandler.class);
    @Inject
    MediaSessionManager mMediaSessionManager;
    private final ReactContext mReactContext;
    private Callback mCallback = null;

    public EventsHandler(ReactContext reactContext) {
        ((CardinalApplication) reactContext.getApplicationContext()).getAppComponent().inject(this);
        mReactContext = reactContext;
        // Registering before flushing lets anything the manager delivers through listener
        // callbacks during sendAllPendingMessages reach this handler.
        mMediaSessionManager.addListener(this);
        mMediaSessionManager.sendAllPendingMessages();
    }

    @Override
    public void onReceiveDataChannelMessage(String data) {
        LOGGER.i("onReceiveDataChannelMessage");

        WritableMap params = Arguments.createMap();
        params.putString("message",data);
        sendEvent(mReactContext, "OnReceiveDataChannelMessage",params);
    }

    @Override
    public void onPlayerStateChange(String oldState, String newState) {
        LOGGER.i("onPlayerStateChange");

        WritableMap params = Arguments.createMap();
        // Only newState is forwarded, so JavaScript never sees oldState.
        params.putString("newState",newState);

        sendEvent(mReactContext, "OnPlayerStateChange",params);
    }

    @Override
    public void onMicButtonStateChange(String newState) {
        LOGGER.i("onMicButtonStateChange");

        WritableMap params = Arguments.createMap();
        params.putString("newState",newState);

        sendEvent(mReactContext, "OnMicButtonStateChange",params);
    }

    @Override
    public void onActivityStateChange(String newState) {
        LOGGER.i("onActivityStateChange");

        WritableMap params = Arguments.createMap();
        params.putString("newState",newState);

        sendEvent(mReactContext, "OnActivityStateChange",params);
    }

    @Override
    public void onReceiveDirective(String namespace, String name, String payload) {
        LOGGER.i("onReceiveDirective");

        WritableMap params = Arguments.createMap();
        params.putString("namespace",namespace);
        params.putString("name",name);
        params.putString("payload",payload);

        sendEvent(mReactContext, "OnReceiveDirective",params);
    }

    @Override
    public void onReceiveLocalInvocation(String payload) {
        LOGGER.i("onReceiveLocalInvocation");

        WritableMap params = Arguments.createMap();
        params.putString("payload",payload);

        sendEvent(mReactContext, "OnReceiveLocalInvocation",params);
    }

    @Override
    public void onVideoFrameTimestampReceived (long timestamp) {
        LOGGER.i("onVideoFrameTimestampReceived");

        WritableMap params = Arguments.createMap();
        // WritableMap has no long setter, so the timestamp widens to double. That conversion is
        // exact only up to 2^53, so 9007199254740993 would arrive as 9007199254740992.
        params.putDouble("timestamp",timestamp);

        sendEvent(mReactContext, "OnVideoFrameTimestampReceived",params);
    }

    @Override
    public void onVUIPlaybackControlCommand (PlaybackCommand requestedPlaybackCommand, int offset) {
        LOGGER.i("onVUIPlaybackControlCommand invoked");

        WritableMap params = Arguments.createMap();
        // name() yields the enum constant's identifier, and a null command would throw
        // NullPointerException here before any event is sent.
        params.putString("requestedPlaybackCommand",requestedPlaybackCommand.name());
        // The offset is sent as text, so an offset of -5 reaches JavaScript as the string "-5"
        // rather than a number.
        params.putString("offset",""+offset);

        LOGGER.i("Sending OnVUIPlaybackControlCommand with params: " + params);
        sendEvent(mReactContext, "OnVUIPlaybackControlCommand",params);
    }

    /**
     * Every caller passes mReactContext. The named event is delivered to JavaScript listeners
     * subscribed to eventName on the device event emitter.
     */
    private void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }
}
