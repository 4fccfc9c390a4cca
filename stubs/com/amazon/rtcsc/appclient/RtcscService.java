/*
 * Stand-in for the device's RTC service, which the app reaches through the client library
 * com.amazon.rtcsc.appclient (RtcscAppClient, RTCSurfaceView). One instance per process, as the
 * device has one service. It keeps the sessions, follows the app's calls and reports each change to
 * the app's listeners asynchronously on the main looper, as the device service would.
 *
 * The device side (the cloud that offers a session, the camera at its other end) is played by a run
 * or a test through the methods under "Device side". Every call the app makes is recorded, so that
 * a run can print it (getCalls, getSentData).
 */
package com.amazon.rtcsc.appclient;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazon.rtcsc.appclient.datachannel.RtcscDataChannelListener;
import com.amazon.rtcsc.appclient.surfaceview.RTCSurfaceView;
import com.amazon.rtcsc.appclient.surfaceview.RTCSurfaceViewInterface;
import com.amazon.rtcsc.interfaces.RtcscAppDisconnectCode;
import com.amazon.rtcsc.interfaces.RtcscAppInfo;
import com.amazon.rtcsc.interfaces.RtcscAudioFocusConfig;
import com.amazon.rtcsc.interfaces.RtcscDataChannelState;
import com.amazon.rtcsc.interfaces.RtcscErrorCode;
import com.amazon.rtcsc.interfaces.RtcscMediaConnectionState;
import com.amazon.rtcsc.interfaces.RtcscMediaType;
import com.amazon.rtcsc.interfaces.RtcscSessionState;
import com.amazon.rtcsc.interfaces.RtcscSide;
import com.amazon.rtcsc.interfaces.RtcscVideoFrameTimestampInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The RTC service of the device, as the stand-in plays it. A session goes:
 * <ol>
 * <li>created by the device side ({@link #createSession}) and reported available to every
 * registered app;</li>
 * <li>connected when the app signals it is ready: session CONNECTING, CONNECTED; media
 * MEDIA_CONNECTING, MEDIA_CONNECTED with the remote frame size and the first video frame received;
 * the data channel, if the session has one, CONNECTING then OPEN;</li>
 * <li>first frame rendered once a remote view is bound to the connected session;</li>
 * <li>local (microphone) and remote (speaker) audio switched by the app, each change reported;</li>
 * <li>disconnected by the app: DISCONNECTING, MEDIA_DISCONNECTED, DISCONNECTED, then removed.</li>
 * </ol>
 */
public final class RtcscService {
    private static final String TAG = "RtcscService";

    private static final RtcscService INSTANCE = new RtcscService();

    private final Map<String, Session> mSessions = new LinkedHashMap<>();
    private final Map<String, RtcscAppClientListener> mAppListeners = new LinkedHashMap<>();
    private final Map<String, RtcscDataChannelListener> mDataChannelListeners = new LinkedHashMap<>();
    private final List<RTCSurfaceView> mViews = new ArrayList<>();
    private final List<String> mCalls = new ArrayList<>();
    private final List<String> mSentData = new ArrayList<>();

    private RtcscService() {
    }

    public static RtcscService get() {
        return INSTANCE;
    }

    // ============================================================================================
    // Device side: for runs and tests
    // ============================================================================================

    /**
     * A session is offered to the device, without a data channel, its remote video 1280 x 720.
     */
    public void createSession(String sessionId) {
        createSession(sessionId, null, 1280, 720);
    }

    /**
     * A session is offered to the device and reported available to the registered apps.
     *
     * @param dataChannelLabel label of the session's data channel, or null for none.
     * @param frameWidth       width of the remote video.
     * @param frameHeight      height of the remote video.
     */
    public synchronized void createSession(String sessionId, String dataChannelLabel,
                                           int frameWidth, int frameHeight) {
        final Session session = new Session(sessionId, dataChannelLabel, frameWidth, frameHeight);
        mSessions.put(sessionId, session);
        Log.i(TAG, "Session created: " + sessionId);
        for (RtcscAppClientListener listener : new ArrayList<>(mAppListeners.values())) {
            post(() -> listener.onSessionStateChanged(sessionId, RtcscSessionState.CREATED));
            post(() -> listener.onSessionAvailable(sessionId));
        }
    }

    /**
     * The camera sends a text message over the session's open data channel; it reaches the data
     * channel listener the app registered.
     *
     * @return false if the session has no open data channel.
     */
    public synchronized boolean receiveDataMessage(String sessionId, String message) {
        final Session session = mSessions.get(sessionId);
        if (session == null || session.dataChannelState != RtcscDataChannelState.OPEN) {
            return false;
        }
        final RtcscDataChannelListener listener = mDataChannelListeners.get(sessionId);
        if (listener != null) {
            final byte[] bytes = message.getBytes(StandardCharsets.UTF_8);
            post(() -> listener.onMessageReceived(sessionId, session.dataChannelLabel, bytes, false));
        }
        return true;
    }

    /**
     * The session's remote video advances by {@code count} frames. Views bound to it redraw, and
     * a view with timestamp retrieval enabled reports the time of every samplingRate-th frame.
     */
    public synchronized void renderFrames(String sessionId, int count) {
        final Session session = mSessions.get(sessionId);
        if (session == null || session.mediaState != RtcscMediaConnectionState.MEDIA_CONNECTED) {
            return;
        }
        for (int i = 0; i < count; i++) {
            session.framesRendered++;
            for (RTCSurfaceView view : new ArrayList<>(mViews)) {
                if (sessionId.equals(view.getBoundSessionId())
                        && view.getViewDirection() == RTCSurfaceViewInterface.ViewDirection.REMOTE_VIEW
                        && view.isSamplingFrame(session.framesRendered)) {
                    final RtcscVideoFrameTimestampInfo info =
                            new RtcscVideoFrameTimestampInfo(System.currentTimeMillis());
                    for (RtcscAppClientListener listener : new ArrayList<>(mAppListeners.values())) {
                        post(() -> listener.onVideoFrameTimestampInfoReceived(sessionId, info));
                    }
                }
            }
        }
        redrawViews(sessionId);
    }

    /**
     * Forgets every session, registration, view and record, as after a device restart.
     */
    public synchronized void reset() {
        mSessions.clear();
        mAppListeners.clear();
        mDataChannelListeners.clear();
        mViews.clear();
        mCalls.clear();
        mSentData.clear();
    }

    /**
     * Every call the app made, in order, as "name(arguments) -> result".
     */
    public synchronized List<String> getCalls() {
        return Collections.unmodifiableList(new ArrayList<>(mCalls));
    }

    /**
     * Every data channel message the app sent, as "sessionId label: text".
     */
    public synchronized List<String> getSentData() {
        return Collections.unmodifiableList(new ArrayList<>(mSentData));
    }

    /**
     * @return the session's state, or null if the service holds no such session.
     */
    public synchronized RtcscSessionState getSessionState(String sessionId) {
        final Session session = mSessions.get(sessionId);
        return session != null ? session.state : null;
    }

    /**
     * @return the session's media connection state, or null before it connects.
     */
    public synchronized RtcscMediaConnectionState getMediaConnectionState(String sessionId) {
        final Session session = mSessions.get(sessionId);
        return session != null ? session.mediaState : null;
    }

    /**
     * @return whether the session's microphone (local audio) is on.
     */
    public synchronized boolean isLocalAudioEnabled(String sessionId) {
        final Session session = mSessions.get(sessionId);
        return session != null && session.localAudio;
    }

    /**
     * @return whether the session's speaker (remote audio) is on.
     */
    public synchronized boolean isRemoteAudioEnabled(String sessionId) {
        final Session session = mSessions.get(sessionId);
        return session != null && session.remoteAudio;
    }

    // ============================================================================================
    // App side: reached through RtcscAppClient and RTCSurfaceView (the view's calls are public
    // because it lives in another package)
    // ============================================================================================

    synchronized void bind(RtcscAppClient client) {
        record("bindService()", "connected");
        post(client::onRtcscServiceConnected);
    }

    synchronized RtcscErrorCode registerAppClientListener(RtcscAppInfo appInfo,
                                                          RtcscAppClientListener listener) {
        if (appInfo == null || listener == null) {
            return record("registerRtcscAppClientListener(" + appName(appInfo) + ")",
                    RtcscErrorCode.INVALID_ARGUMENT);
        }
        mAppListeners.put(appInfo.getAppName(), listener);
        for (String sessionId : mSessions.keySet()) {
            post(() -> listener.onSessionAvailable(sessionId));
        }
        return record("registerRtcscAppClientListener(" + appName(appInfo) + ")", RtcscErrorCode.SUCCESS);
    }

    synchronized RtcscErrorCode unregisterAppClientListener(RtcscAppInfo appInfo) {
        final String call = "unregisterRtcscAppClientListener(" + appName(appInfo) + ")";
        if (appInfo == null || mAppListeners.remove(appInfo.getAppName()) == null) {
            return record(call, RtcscErrorCode.APP_NOT_REGISTERED);
        }
        return record(call, RtcscErrorCode.SUCCESS);
    }

    synchronized boolean registerDataChannelListener(String sessionId, RtcscDataChannelListener listener) {
        final Session session = mSessions.get(sessionId);
        final boolean result = session != null && listener != null;
        if (result) {
            mDataChannelListeners.put(sessionId, listener);
            if (session.dataChannelState != null) {
                final RtcscDataChannelState state = session.dataChannelState;
                post(() -> listener.onStateChange(sessionId, session.dataChannelLabel, state));
            }
        }
        return record("registerDataChannelListener(" + sessionId + ")", result);
    }

    synchronized boolean unregisterDataChannelListener(String sessionId) {
        return record("unregisterDataChannelListener(" + sessionId + ")",
                mDataChannelListeners.remove(sessionId) != null);
    }

    /**
     * The app is ready for the session: it connects, media and data channel included.
     */
    synchronized RtcscErrorCode signalReadyForSession(String sessionId) {
        final String call = "signalReadyForSession(" + sessionId + ")";
        final Session session = mSessions.get(sessionId);
        if (session == null) {
            return record(call, RtcscErrorCode.SESSION_NOT_FOUND);
        }
        if (session.state != RtcscSessionState.CREATED) {
            return record(call, RtcscErrorCode.SUCCESS);
        }
        session.state = RtcscSessionState.CONNECTING;
        post(() -> connect(session));
        return record(call, RtcscErrorCode.SUCCESS);
    }

    synchronized RtcscErrorCode disconnectSession(String sessionId, RtcscAppDisconnectCode code) {
        final String call = "disconnectSession(" + sessionId + ", " + code + ")";
        final Session session = mSessions.get(sessionId);
        if (session == null) {
            return record(call, RtcscErrorCode.SESSION_NOT_FOUND);
        }
        disconnect(session);
        return record(call, RtcscErrorCode.SUCCESS);
    }

    synchronized RtcscErrorCode setLocalAudioState(String sessionId, boolean enabled) {
        return setAudioState(sessionId, RtcscSide.LOCAL, enabled);
    }

    synchronized RtcscErrorCode setRemoteAudioState(String sessionId, boolean enabled) {
        return setAudioState(sessionId, RtcscSide.REMOTE, enabled);
    }

    synchronized RtcscErrorCode requestAudioFocus(String sessionId, RtcscAudioFocusConfig config) {
        return record("requestAudioFocus(" + sessionId + ", " + config + ")",
                mSessions.containsKey(sessionId) ? RtcscErrorCode.SUCCESS : RtcscErrorCode.SESSION_NOT_FOUND);
    }

    synchronized RtcscErrorCode releaseAudioFocus(String sessionId) {
        return record("releaseAudioFocus(" + sessionId + ")",
                mSessions.containsKey(sessionId) ? RtcscErrorCode.SUCCESS : RtcscErrorCode.SESSION_NOT_FOUND);
    }

    synchronized boolean sendData(String sessionId, String label, byte[] data, boolean isBinary) {
        final Session session = mSessions.get(sessionId);
        final boolean result = session != null
                && session.dataChannelState == RtcscDataChannelState.OPEN
                && session.dataChannelLabel.equals(label);
        final String text = new String(data, StandardCharsets.UTF_8);
        if (result) {
            mSentData.add(sessionId + " " + label + ": " + text);
        }
        return record("sendData(" + sessionId + ", " + label + ", " + text + ", " + isBinary + ")", result);
    }

    /**
     * A view is bound to a session's video; a remote view of a connected session renders its first
     * frame.
     */
    public synchronized void attachView(RTCSurfaceView view, String sessionId,
                                 RTCSurfaceViewInterface.ViewDirection direction) {
        record("RTCSurfaceView.init(" + sessionId + ", " + direction + ")", "done");
        if (!mViews.contains(view)) {
            mViews.add(view);
        }
        final Session session = mSessions.get(sessionId);
        if (session != null && session.mediaState == RtcscMediaConnectionState.MEDIA_CONNECTED) {
            renderFirstFrame(session, view);
        }
    }

    public synchronized void detachView(RTCSurfaceView view) {
        record("RTCSurfaceView.release(" + view.getBoundSessionId() + ")", "done");
        mViews.remove(view);
    }

    public synchronized void recordViewCall(String call) {
        record(call, "done");
    }

    // ============================================================================================
    // Internals
    // ============================================================================================

    private RtcscErrorCode setAudioState(String sessionId, RtcscSide side, boolean enabled) {
        final String call = (side == RtcscSide.LOCAL ? "setLocalAudioState(" : "setRemoteAudioState(")
                + sessionId + ", " + enabled + ")";
        final Session session = mSessions.get(sessionId);
        if (session == null) {
            return record(call, RtcscErrorCode.SESSION_NOT_FOUND);
        }
        if (session.mediaState != RtcscMediaConnectionState.MEDIA_CONNECTED) {
            return record(call, RtcscErrorCode.MEDIA_NOT_CONNECTED);
        }
        final boolean current = side == RtcscSide.LOCAL ? session.localAudio : session.remoteAudio;
        if (current != enabled) {
            if (side == RtcscSide.LOCAL) {
                session.localAudio = enabled;
            } else {
                session.remoteAudio = enabled;
            }
            for (RtcscAppClientListener listener : new ArrayList<>(mAppListeners.values())) {
                post(() -> listener.onMediaStatusChanged(sessionId, side, RtcscMediaType.AUDIO, enabled));
            }
        }
        return record(call, RtcscErrorCode.SUCCESS);
    }

    /**
     * Runs on the main looper after signalReadyForSession: every step is reported in order.
     */
    private synchronized void connect(Session session) {
        if (mSessions.get(session.id) != session || session.state != RtcscSessionState.CONNECTING) {
            return;
        }
        final String sessionId = session.id;
        final List<RtcscAppClientListener> listeners = new ArrayList<>(mAppListeners.values());
        for (RtcscAppClientListener listener : listeners) {
            listener.onSessionStateChanged(sessionId, RtcscSessionState.CONNECTING);
        }
        session.state = RtcscSessionState.CONNECTED;
        session.mediaState = RtcscMediaConnectionState.MEDIA_CONNECTING;
        post(() -> {
            for (RtcscAppClientListener listener : listeners) {
                listener.onSessionStateChanged(sessionId, RtcscSessionState.CONNECTED);
                listener.onMediaConnectionStateChanged(sessionId, RtcscMediaConnectionState.MEDIA_CONNECTING);
            }
        });
        post(() -> mediaConnected(session));
    }

    private synchronized void mediaConnected(Session session) {
        if (mSessions.get(session.id) != session
                || session.mediaState != RtcscMediaConnectionState.MEDIA_CONNECTING) {
            return;
        }
        final String sessionId = session.id;
        session.mediaState = RtcscMediaConnectionState.MEDIA_CONNECTED;
        for (RtcscAppClientListener listener : new ArrayList<>(mAppListeners.values())) {
            listener.onMediaConnectionStateChanged(sessionId, RtcscMediaConnectionState.MEDIA_CONNECTED);
            listener.onFrameResolutionChanged(sessionId, RtcscSide.REMOTE, session.frameWidth,
                    session.frameHeight, 0);
            listener.onFirstFrameReceived(sessionId, RtcscMediaType.VIDEO);
        }
        if (session.dataChannelLabel != null) {
            setDataChannelState(session, RtcscDataChannelState.CONNECTING);
            setDataChannelState(session, RtcscDataChannelState.OPEN);
        }
        for (RTCSurfaceView view : new ArrayList<>(mViews)) {
            if (sessionId.equals(view.getBoundSessionId())) {
                renderFirstFrame(session, view);
            }
        }
    }

    private void renderFirstFrame(Session session, RTCSurfaceView view) {
        if (view.getViewDirection() != RTCSurfaceViewInterface.ViewDirection.REMOTE_VIEW) {
            return;
        }
        final String sessionId = session.id;
        post(() -> {
            view.invalidate();
            for (RtcscAppClientListener listener : new ArrayList<>(mAppListeners.values())) {
                listener.onFirstFrameRendered(sessionId, RtcscSide.REMOTE);
            }
        });
    }

    private void setDataChannelState(Session session, RtcscDataChannelState state) {
        session.dataChannelState = state;
        final RtcscDataChannelListener listener = mDataChannelListeners.get(session.id);
        if (listener != null) {
            post(() -> listener.onStateChange(session.id, session.dataChannelLabel, state));
        }
    }

    private void disconnect(Session session) {
        final String sessionId = session.id;
        mSessions.remove(sessionId);
        session.state = RtcscSessionState.DISCONNECTING;
        final List<RtcscAppClientListener> listeners = new ArrayList<>(mAppListeners.values());
        post(() -> {
            for (RtcscAppClientListener listener : listeners) {
                listener.onSessionStateChanged(sessionId, RtcscSessionState.DISCONNECTING);
            }
        });
        if (session.dataChannelState != null) {
            setDataChannelState(session, RtcscDataChannelState.CLOSING);
            setDataChannelState(session, RtcscDataChannelState.CLOSED);
        }
        mDataChannelListeners.remove(sessionId);
        final boolean mediaWasConnecting = session.mediaState != null;
        session.mediaState = null;
        session.state = RtcscSessionState.DISCONNECTED;
        post(() -> {
            for (RtcscAppClientListener listener : listeners) {
                if (mediaWasConnecting) {
                    listener.onMediaConnectionStateChanged(sessionId, RtcscMediaConnectionState.MEDIA_DISCONNECTED);
                }
                listener.onSessionStateChanged(sessionId, RtcscSessionState.DISCONNECTED);
                listener.onSessionRemoved(sessionId);
            }
        });
        redrawViews(sessionId);
    }

    private void redrawViews(String sessionId) {
        for (RTCSurfaceView view : new ArrayList<>(mViews)) {
            if (sessionId.equals(view.getBoundSessionId())) {
                post(view::invalidate);
            }
        }
    }

    /**
     * @return the number of frames the session's video advanced by, or -1 if it shows nothing:
     * the session is gone or its media is not connected.
     */
    public synchronized int getFrameNumber(String sessionId) {
        final Session session = mSessions.get(sessionId);
        if (session == null || session.mediaState != RtcscMediaConnectionState.MEDIA_CONNECTED) {
            return -1;
        }
        return session.framesRendered;
    }

    private <T> T record(String call, T result) {
        final String line = call + " -> " + result;
        Log.i(TAG, line);
        mCalls.add(line);
        return result;
    }

    private static String appName(RtcscAppInfo appInfo) {
        return appInfo != null ? appInfo.getAppName() : null;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static final class Session {
        final String id;
        final String dataChannelLabel;
        final int frameWidth;
        final int frameHeight;
        RtcscSessionState state = RtcscSessionState.CREATED;
        RtcscMediaConnectionState mediaState;
        RtcscDataChannelState dataChannelState;
        boolean localAudio = true;
        boolean remoteAudio = true;
        int framesRendered;

        Session(String id, String dataChannelLabel, int frameWidth, int frameHeight) {
            this.id = id;
            this.dataChannelLabel = dataChannelLabel;
            this.frameWidth = frameWidth;
            this.frameHeight = frameHeight;
        }
    }
}
