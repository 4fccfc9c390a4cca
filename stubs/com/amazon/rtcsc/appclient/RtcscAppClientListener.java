/*
 * Stand-in for the client library of the device's RTC service (com.amazon.rtcsc.appclient), which
 * is outside code and not in the tree. The service itself is played by RtcscService.
 */
package com.amazon.rtcsc.appclient;

import com.amazon.rtcsc.interfaces.RtcscErrorCode;
import com.amazon.rtcsc.interfaces.RtcscMediaConnectionState;
import com.amazon.rtcsc.interfaces.RtcscMediaType;
import com.amazon.rtcsc.interfaces.RtcscSessionState;
import com.amazon.rtcsc.interfaces.RtcscSide;
import com.amazon.rtcsc.interfaces.RtcscVideoEffect;
import com.amazon.rtcsc.interfaces.RtcscVideoFrameTimestampInfo;

/**
 * Receives the RTC service's reports on the sessions of the app that registered it. The service
 * calls it on the main thread.
 */
public abstract class RtcscAppClientListener {

    public abstract void onSessionAvailable(String sessionId);

    public abstract void onSessionRemoved(String sessionId);

    public abstract void onSessionStateChanged(String sessionId, RtcscSessionState sessionState);

    public abstract void onSessionError(String sessionId, RtcscErrorCode errorCode, String errorMessage);

    public abstract void onError(RtcscErrorCode errorCode, String errorMessage);

    public abstract void onMediaConnectionStateChanged(String sessionId, RtcscMediaConnectionState connectionState);

    public abstract void onMediaStatusChanged(String sessionId, RtcscSide side, RtcscMediaType mediaType, boolean enabled);

    public abstract void onMediaCapabilityChanged(String sessionId, RtcscSide side, RtcscMediaType mediaType, boolean enabled);

    public abstract void onFirstFrameReceived(String sessionId, RtcscMediaType mediaType);

    public abstract void onFirstFrameRendered(String sessionId, RtcscSide side);

    public abstract void onFrameResolutionChanged(String sessionId, RtcscSide side, int width, int height, int rotation);

    public abstract void onVideoEffectChanged(String sessionId, RtcscVideoEffect currentVideoEffect, int videoEffectDuration);

    public abstract void onVideoFrameTimestampInfoReceived(String sessionId, RtcscVideoFrameTimestampInfo frameTimestampInfo);
}
