/*
 * Stand-in for the client library of the device's RTC service (com.amazon.rtcsc.appclient), which
 * is outside code and not in the tree. The service itself is played by RtcscService.
 */
package com.amazon.rtcsc.appclient;

import android.content.Context;

import com.amazon.rtcsc.appclient.datachannel.RtcscDataChannelListener;
import com.amazon.rtcsc.interfaces.RtcscAppDisconnectCode;
import com.amazon.rtcsc.interfaces.RtcscAppInfo;
import com.amazon.rtcsc.interfaces.RtcscAudioFocusConfig;
import com.amazon.rtcsc.interfaces.RtcscErrorCode;

/**
 * An app's connection to the RTC service. Creating it binds to the service; the subclass hears of
 * the connection through {@link #onRtcscServiceConnected()}.
 */
public abstract class RtcscAppClient {

    protected final Context mContext;

    protected RtcscAppClient(Context context) {
        mContext = context;
        RtcscService.get().bind(this);
    }

    /**
     * Called on the main thread once the service is bound.
     */
    protected abstract void onRtcscServiceConnected();

    /**
     * Called on the main thread when the service went away.
     */
    protected abstract void onRtcscServiceDisconnected();

    /**
     * Registers the app's listener; the sessions the service holds are reported available to it.
     */
    public RtcscErrorCode registerRtcscAppClientListener(RtcscAppInfo appInfo, RtcscAppClientListener listener) {
        return RtcscService.get().registerAppClientListener(appInfo, listener);
    }

    public RtcscErrorCode unregisterRtcscAppClientListener(RtcscAppInfo appInfo) {
        return RtcscService.get().unregisterAppClientListener(appInfo);
    }

    /**
     * @return false if the service holds no such session.
     */
    public boolean registerDataChannelListener(String sessionId, RtcscDataChannelListener listener) {
        return RtcscService.get().registerDataChannelListener(sessionId, listener);
    }

    /**
     * @return false if no listener was registered for the session.
     */
    public boolean unregisterDataChannelListener(String sessionId) {
        return RtcscService.get().unregisterDataChannelListener(sessionId);
    }

    /**
     * Tells the service the app is ready for the session, which then connects it.
     */
    public RtcscErrorCode signalReadyForSession(String sessionId) {
        return RtcscService.get().signalReadyForSession(sessionId);
    }

    public RtcscErrorCode disconnectSession(String sessionId, RtcscAppDisconnectCode disconnectCode) {
        return RtcscService.get().disconnectSession(sessionId, disconnectCode);
    }

    /**
     * Turns the session's microphone on or off; needs connected media.
     */
    public RtcscErrorCode setLocalAudioState(String sessionId, boolean enabled) {
        return RtcscService.get().setLocalAudioState(sessionId, enabled);
    }

    /**
     * Turns the session's speaker on or off; needs connected media.
     */
    public RtcscErrorCode setRemoteAudioState(String sessionId, boolean enabled) {
        return RtcscService.get().setRemoteAudioState(sessionId, enabled);
    }

    public RtcscErrorCode requestAudioFocus(String sessionId, RtcscAudioFocusConfig audioFocusConfig) {
        return RtcscService.get().requestAudioFocus(sessionId, audioFocusConfig);
    }

    public RtcscErrorCode releaseAudioFocus(String sessionId) {
        return RtcscService.get().releaseAudioFocus(sessionId);
    }

    /**
     * Sends a message on the session's data channel with the given label.
     *
     * @return false if that channel is not open.
     */
    public boolean sendData(String sessionId, String label, byte[] data, boolean isBinary) {
        return RtcscService.get().sendData(sessionId, label, data, isBinary);
    }
}
