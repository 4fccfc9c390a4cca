/*
 * Singleton that links one RTC app client to per-session RTCPlaybackListener callbacks, tracking
 * each session's progress in concurrent id sets. A caller registers a listener and calls prepare.
 * prepare either registers this object with the app client, retrying on failure, or reports a
 * session that is already available. Once onSessionAvailable has marked the session available,
 * start registers the data channel listener and signals ready. App-client callbacks are looked up
 * by session id and forwarded to that session's listener as MediaPlayer-style events, and a newly
 * connected session has its microphone and speaker muted. stop, release and onDisconnected tear
 * down in the reverse order, and they unregister the app client only when no session is still
 * available.
 */
package com.amazon.rtcmediaplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.amazon.android.uamp.communication.OnDataReceivedListener;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.rtcsc.appclient.RtcscAppClient;
import com.amazon.rtcsc.appclient.RtcscAppClientListener;
import com.amazon.rtcsc.appclient.datachannel.RtcscDataChannelListener;
import com.amazon.rtcsc.interfaces.RtcscAppDisconnectCode;
import com.amazon.rtcsc.interfaces.RtcscAppInfo;
import com.amazon.rtcsc.interfaces.RtcscAudioFocusConfig;
import com.amazon.rtcsc.interfaces.RtcscDataChannelState;
import com.amazon.rtcsc.interfaces.RtcscErrorCode;
import com.amazon.rtcsc.interfaces.RtcscMediaConnectionState;
import com.amazon.rtcsc.interfaces.RtcscMediaType;
import com.amazon.rtcsc.interfaces.RtcscSessionState;
import com.amazon.rtcsc.interfaces.RtcscSide;
import com.amazon.rtcsc.interfaces.RtcscVideoEffect;
import com.amazon.rtcsc.interfaces.RtcscVideoFrameTimestampInfo;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * RTCPlaybackManager manages RTC playback sessions through the RTCSC app client
 */

public class RTCPlaybackManager extends RtcscAppClientListener  implements RTCServiceCallback{
    /**
     * Session ids are written to this logger only as their hashCode, never as the raw string.
     */
    private static final NiceLogger LOGGER = Logger.forClass(RTCPlaybackManager.class);

    private final RtcscAppClient mAppClient;
    private final RtcscAppInfo mAppInfo;
    private static volatile RTCPlaybackManager sRtcPlaybackManager;
    /**
     * One listener per session id; registering again for the same id replaces the earlier
     * listener. Every callback looks the listener up here, and when none is mapped the event is
     * only logged and dropped.
     */
    private final Map<String, RTCPlaybackListener> mRtcPlaybackListeners =
            Maps.newConcurrentMap();
    /**
     * Latest label and state reported by the data channel listener for each session. A state
     * change on any label overwrites the entry, so only the most recently reported channel of a
     * session is used by sendMessageOnDataChannel.
     */
    private final Map<String, DataChannelState> mDataChannelStates = Maps.newConcurrentMap();
    /**
     * Filled by prepare and checked by start and disconnectSession; an id stays here until
     * cleanupSession removes it.
     */
    private final Set<String> mPreparedSessionIds = Sets.newConcurrentHashSet();
    /**
     * Added by onSessionAvailable and removed by cleanupSession. While this set is non-empty,
     * unregisterAppClientListener does nothing.
     */
    private final Set<String> mAvailableSessionIds = Sets.newConcurrentHashSet();
    /**
     * Added on the first MEDIA_CONNECTED for a session; setLocalAudioState and setRemoteAudioState
     * refuse any session not in this set.
     */
    private final Set<String> mMediaConnectedSessionIds = Sets.newConcurrentHashSet();
    /**
     * Makes signalReadyForSession a one-time call per session until cleanupSession clears the id.
     */
    private final Set<String> mSignaledReadySessionIds = Sets.newConcurrentHashSet();
    /**
     * Makes registerDataChannelListener a one-time call per session until
     * unregisterDataChannelListener removes the id. cleanupSession does not touch this set.
     */
    private final Set<String> mDataChannelRegisteredSessionIds = Sets.newConcurrentHashSet();
    /**
     * True between a successful registerRtcscAppClientListener and the next
     * unregisterAppClientListener; start and stop do nothing while it is false.
     */
    private final AtomicBoolean mIsAppClientRegistered = new AtomicBoolean();
    private final static String DEFAULT_APP_CLIENT_INFO_NAME = "SmartHome-LiveView";

    /**
     * Passes itself to the app client so that RTCServiceCallback connect and disconnect events
     * reach onConnected and onDisconnected.
     */
    private RTCPlaybackManager(final Context context) {
        mAppClient = new RTCAppClient(context, this);
        mAppInfo = new RtcscAppInfo(DEFAULT_APP_CLIENT_INFO_NAME);
    }

    /**
     * Double-checked locking on the volatile field creates at most one instance. The context
     * passed on later calls is ignored once the instance exists.
     */
    public static RTCPlaybackManager getInstance(final Context context) {
        LOGGER.i("RTCPlaybackManager::getInstance");
        if (sRtcPlaybackManager == null) {
            synchronized (RTCPlaybackManager.class) {
                if (sRtcPlaybackManager == null) {
                    LOGGER.i("Creating a new RTCPlaybackManager!");
                    // Stores the application context rather than the caller's context, because the
                    // singleton outlives any single caller.
                    sRtcPlaybackManager = new RTCPlaybackManager(context.getApplicationContext());
                }
            }
        }
        return sRtcPlaybackManager;
    }

    @Override
    public void onConnected() {
        LOGGER.i("RTC service connected!");
    }

    @Override
    public void onDisconnected() {
        LOGGER.i("RTC service disconnected!");
        // Sessions that have a registered listener are cleaned up first, then any session still
        // listed as available, so the following release() can unregister.
        for (String sessionId : mRtcPlaybackListeners.keySet()) {
            cleanupSession(sessionId);
        }
        // The concurrent sets allow cleanupSession to remove the current id during iteration
        // without a ConcurrentModificationException. This loop catches available sessions that had
        // no listener, and once both loops have run the available set is empty.
        for (String sessionId : mAvailableSessionIds) {
            cleanupSession(sessionId);
        }
        // release() passes a null session id, so stop returns at its empty-id check and only
        // unregisterAppClientListener does work. Because the loops above emptied the available
        // set, that unregister is not blocked.
        release();
    }

    public void registerListener(final String sessionId, final RTCPlaybackListener rtcPlaybackListener) {
        LOGGER.i("Registering RTCPlaybackListener listener with sessionId: %s", sessionId.hashCode());
        if (TextUtils.isEmpty(sessionId)) {
            LOGGER.e("Unable to register RTCPlaybackListener with an empty sessionId!");
            return;
        }
        // Registering a listener does not notify it of a session that is already available;
        // onPrepared for such a session comes from a later prepare call through
        // handlePrewarmSession.
        mRtcPlaybackListeners.put(sessionId, rtcPlaybackListener);
    }

    public void unregisterListener(final String sessionId) {
        LOGGER.i("Unregistering RTCPlaybackListener listener with sessionId: %s", sessionId.hashCode());
        if (TextUtils.isEmpty(sessionId)) {
            LOGGER.e("Unable to unregister RTCPlaybackListener with an empty sessionId!");
            return;
        }
        // Only the listener mapping is removed; the session's entries in the tracking sets stay as
        // they are.
        mRtcPlaybackListeners.remove(sessionId);
    }

    /**
     * Pre-warm RTCPlaybackManager by preparing the AppClient without a session
     */
    public void prewarm() {
        LOGGER.i("Pre-warming RTCPlaybackManager");
        // A null id records no prepared session. If the client is already registered,
        // handlePrewarmSession matches nothing, so only the registration has any effect.
        prepare(null);
    }

    /**
     * Prepares the AppClient for RTC media playback
     * A registered RTCPlaybackListener receives the RTCPlaybackListener::onPrepared callback when
     * the session is available
     *
     * @param sessionId the session id for the RTC session, or null to only register the AppClient
     */
    public void prepare(final String sessionId) {
        LOGGER.i("Prepare - mIsAppClientRegistered: %b, mAvailableSessionIds: %s, sessionId: %s",
                mIsAppClientRegistered.get(),
                FluentIterable.from(mAvailableSessionIds).transform(String::hashCode).toList(),
                sessionId != null ? sessionId.hashCode() : 0);

        if (sessionId != null) {
            // Recorded before registration is attempted, so a session counts as prepared even if
            // every registration attempt fails.
            mPreparedSessionIds.add(sessionId);
            LOGGER.i("Prepare - Adding sessionId into mPreparedSessionIds: " + FluentIterable.from(mPreparedSessionIds).transform(String::hashCode).toList());
        }

        if (!mIsAppClientRegistered.get()) {
            LOGGER.i("Register AppClientListener!");
            // On this first path, onPrepared is not called directly; it arrives later through
            // onSessionAvailable once the service reports the session.
            registerAppClientListener();
        } else {
            LOGGER.i("AppClientListener already registered!");
            // The client is already registered, so onSessionAvailable may already have fired for
            // this id; this replays onPrepared in that case.
            handlePrewarmSession(sessionId);
        }
    }

    private void registerAppClientListener() {
        // Up to 50 attempts with a 100 ms sleep after each failure, so the calling thread can
        // block for about 5 seconds in total when every attempt fails. An interrupt is logged and
        // the loop carries on with the next attempt.
        for (int i = 0; i < 50; i++) {
            final RtcscErrorCode errorCode = mAppClient.registerRtcscAppClientListener(this.mAppInfo, this);
            if (errorCode != RtcscErrorCode.SUCCESS) {
                LOGGER.e("registerAppClientListener failed with errorCode: " + errorCode.toString());
                mIsAppClientRegistered.set(false);
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    LOGGER.e("Thread interrupted: " + e);
                }
            } else {
                LOGGER.i("registerAppClientListener succeeded");
                mIsAppClientRegistered.set(true);
                break;
            }
        }
    }

    private void handlePrewarmSession(final String sessionId) {
        for (String availableSessionId : mAvailableSessionIds) {
            // Comparison runs from the available id, so a null sessionId never matches and the
            // loop finishes without any callback.
            if (availableSessionId.equals(sessionId)) {
                LOGGER.i("Pre-warmed session with sessionId: %s found!", sessionId.hashCode());
                final RTCPlaybackListener rtcPlaybackListener = mRtcPlaybackListeners.get(sessionId);
                if (rtcPlaybackListener != null) {
                    LOGGER.i("Pre-warmed session found - onPrepared");
                    rtcPlaybackListener.onPrepared();
                } else {
                    LOGGER.i("Pre-warmed session found but RTCPlaybackListener not registered yet - No-Op");
                }
            }
        }
    }

    /**
     * Starts RTC video connection
     *
     * @param sessionId the session id for the RTC session
     */
    public void start(final String sessionId) {
        LOGGER.i("Start!");
        if (!mIsAppClientRegistered.get()) {
            LOGGER.w("RtcscAppClientListener not registered - No-op!");
            return;
        }
        // Both conditions are required. For example, an id that onSessionAvailable reported but
        // prepare never recorded is refused at the first check, and a prepared id that the service
        // has not reported yet is refused at the second.
        if (!mPreparedSessionIds.contains(sessionId)) {
            LOGGER.w("Unable to start! Session not prepared yet!");
            return;
        }
        if (!mAvailableSessionIds.contains(sessionId)) {
            LOGGER.w("Unable to start! Session not available!");
            return;
        }

        // The data channel listener is registered before the ready signal. Both calls skip ids
        // they have already handled, so calling start twice does not repeat either step.
        registerDataChannelListener(sessionId);
        signalReadyForSession(sessionId);
    }

    private void registerDataChannelListener(String sessionId) {
        LOGGER.i("registerDataChannelListener with sessionId " + sessionId.hashCode());
        if (mDataChannelRegisteredSessionIds.contains(sessionId)) {
            LOGGER.w("Data channel listener already registered!");
            return;
        }
        final boolean result = mAppClient.registerDataChannelListener(sessionId, mDataChannelListener);
        if (!result) {
            LOGGER.e("registerDataChannelListener failed");
            // On failure the id stays out of the set, so the next start tries the registration
            // again.
            mDataChannelRegisteredSessionIds.remove(sessionId);
        } else {
            LOGGER.i("registerDataChannelListener succeeded");
            mDataChannelRegisteredSessionIds.add(sessionId);
        }
    }

    private void signalReadyForSession(String sessionId) {
        LOGGER.i("signalReadyForSession with sessionId " + sessionId.hashCode());
        if (mSignaledReadySessionIds.contains(sessionId)) {
            LOGGER.w("Session already signaled ready!");
            return;
        }
        final RtcscErrorCode errorCode = mAppClient.signalReadyForSession(sessionId);
        if (errorCode != RtcscErrorCode.SUCCESS) {
            LOGGER.e("signalReadyForSession failed with errorCode: " + errorCode.toString());
            // A failed signal leaves the id unrecorded, so a later start sends the signal again.
            mSignaledReadySessionIds.remove(sessionId);
        } else {
            LOGGER.i("signalReadyForSession succeeded");
            mSignaledReadySessionIds.add(sessionId);
        }
    }

    /**
     * Stops the current RTC video connection by unregistering the data channel listener and
     * disconnecting the session
     *
     * @param sessionId the session id for the RTC session
     */
    public void stop(final String sessionId) {
        LOGGER.i("Stop!");
        if (!mIsAppClientRegistered.get()) {
            LOGGER.w("RtcscAppClientListener not registered - No-op!");
            return;
        }

        // A null or empty id stops here, after the registration check; release() and
        // onDisconnected rely on this to skip the per-session teardown.
        if (TextUtils.isEmpty(sessionId)) {
            LOGGER.w("Unable to stop! Invalid session Id");
            return;
        }

        // Unregister the data channel listener before disconnecting the session
        unregisterDataChannelListener(sessionId);

        // Runs after the data channel is unregistered, so nothing is left listening on the channel
        // of a session that is being torn down.
        disconnectSession(sessionId);
    }

    private void unregisterDataChannelListener(String sessionId) {
        LOGGER.i("unregisterDataChannelListener with sessionId " + sessionId.hashCode());
        final boolean result = mAppClient.unregisterDataChannelListener(sessionId);
        if (!result) {
            LOGGER.e("unregisterDataChannelListener failed");
        } else {
            LOGGER.i("unregisterDataChannelListener succeeded");
        }
        // Cleared whatever the result, so a later start always attempts a fresh registration for
        // this session.
        mDataChannelRegisteredSessionIds.remove(sessionId);
    }

    private void disconnectSession(String sessionId) {
        LOGGER.i("disconnectSession with sessionId: " + sessionId.hashCode());
        // Example: prepare("s") ran and onSessionRemoved has already cleared "s". In that case "s"
        // is not in the prepared set either, so the remote disconnect below is sent. Only a
        // prepared id that was never reported available takes this local path, which calls
        // onCompletion without contacting the service.
        if (mPreparedSessionIds.contains(sessionId) && !mAvailableSessionIds.contains(sessionId)) {
            // NOTE: The session was prepared but is no longer available, so only clean it up locally.
            LOGGER.e("Session to be disconnected is not available - Cleaning up the session!");
            cleanupSession(sessionId);
            return;
        }
        // The local sets are not changed here; they are cleared only if onSessionRemoved later
        // reports this session.
        final RtcscErrorCode errorCode = mAppClient.disconnectSession(sessionId, RtcscAppDisconnectCode.USER_TERMINATED_SESSION);
        if (errorCode != RtcscErrorCode.SUCCESS) {
            LOGGER.e("disconnectSession failed with errorCode: " + errorCode.toString());
        } else {
            LOGGER.i("disconnectSession succeeded");
        }
    }

    public void release() {
        LOGGER.i("Releasing RTCPlaybackManager");
        release(null);
    }

    /**
     * Fully releases the AppClient, but the AppClient can be re-prepared by calling prepare() again
     *
     * @param sessionId the session id for the RTC session
     */
    public void release(String sessionId) {
        LOGGER.i("Release!");
        // stop only requests the disconnect, so an available session is still in
        // mAvailableSessionIds when the next step runs.
        stop(sessionId);
        // It is therefore skipped whenever a session remains available. For example, release("s")
        // right after start("s") leaves the client registered until onSessionRemoved clears "s".
        unregisterAppClientListener();
    }

    private void removeSessionId(final String sessionId) {
        // Guards the removals, which go to concurrent sets backed by ConcurrentHashMap, and those
        // reject null.
        if (sessionId != null) {
            mPreparedSessionIds.remove(sessionId);
            mAvailableSessionIds.remove(sessionId);
            mMediaConnectedSessionIds.remove(sessionId);
            mSignaledReadySessionIds.remove(sessionId);
        }
    }

    private void unregisterAppClientListener() {
        if (!mIsAppClientRegistered.get()) {
            LOGGER.w("RtcscAppClientListener not registered - No-op!");
            return;
        }

        // Unregistering is refused while any session is available, so one session's release cannot
        // take the client away from another live session.
        if (!mAvailableSessionIds.isEmpty()) {
            LOGGER.w("Available sessions found when trying to unregister RtcscAppClientListener: %s - No-Op!",
                    FluentIterable.from(mAvailableSessionIds).transform(String::hashCode).toSet());
            return;
        }

        final RtcscErrorCode errorCode = mAppClient.unregisterRtcscAppClientListener(this.mAppInfo);
        if (errorCode != RtcscErrorCode.SUCCESS) {
            LOGGER.e("unregisterRtcscAppClientListener failed with errorCode: " + errorCode.toString());
        } else {
            LOGGER.i("unregisterRtcscAppClientListener succeeded");
        }
        // Cleared even when unregistering failed, so the next prepare goes through
        // registerAppClientListener again.
        mIsAppClientRegistered.set(false);
    }

    /**
     * Set the speaker state - on / off
     * Note that the speaker for RTCPlaybackManager is muted by default when the mediaConnectionState is changed to MEDIA_CONNECTED
     *
     * @param sessionId the session ID of the current RTC session
     * @param enabled the new state of the speaker when true (on) / false (off)
     * @return Returns true if successful, false otherwise
     */
    public boolean setRemoteAudioState(final String sessionId, final boolean enabled) {
        LOGGER.i("setRemoteAudioState - sessionId: %s, enabled: %b", sessionId.hashCode(), enabled);
        // The speaker state can only be changed once media is connected
        if (!mMediaConnectedSessionIds.contains(sessionId)) {
            LOGGER.w("Unable to set remote audio state for session [%s] due to media not being connected yet", sessionId.hashCode());
            return false;
        }

        // Reached only after MEDIA_CONNECTED has put the session in the connected set; before that
        // the method returns false without calling the client.
        final RtcscErrorCode errorCode = mAppClient.setRemoteAudioState(sessionId, enabled);
        if (errorCode != RtcscErrorCode.SUCCESS) {
            LOGGER.e("setRemoteAudioState failed - errorCode: %s", errorCode.toString());
            return false;
        }
        LOGGER.i("setRemoteAudioState succeeded - enabled: %b", enabled);
        return true;
    }

    /**
     * Set the microphone state - on / off
     * Note that the microphone for RTCPlaybackManager is muted by default when the mediaConnectionState is changed to MEDIA_CONNECTED
     *
     * @param sessionId the session ID of the current RTC session
     * @param enabled the new state of the microphone when true (on) / false (off)
     * @return Returns true if successful, false otherwise
     */
    public boolean setLocalAudioState(final String sessionId, final boolean enabled) {
        LOGGER.i("setLocalAudioState - sessionId: %s, enabled: %b", sessionId.hashCode(), enabled);
        // The microphone state can only be changed once media is connected
        if (!mMediaConnectedSessionIds.contains(sessionId)) {
            LOGGER.w("Unable to set local audio state for session [%s] due to media not being connected yet", sessionId.hashCode());
            return false;
        }

        // Same gate as the speaker: before MEDIA_CONNECTED this returns false without reaching the
        // client.
        final RtcscErrorCode errorCode = mAppClient.setLocalAudioState(sessionId, enabled);
        if (errorCode != RtcscErrorCode.SUCCESS) {
            LOGGER.e("setLocalAudioState failed - errorCode: %s", errorCode.toString());
            return false;
        }
        LOGGER.i("setLocalAudioState succeeded - enabled: %b", enabled);
        return true;
    }

    /**
     * Requests audio focus for the RTC session
     *
     * @param sessionId the current RTC session id
     * @return Returns true if successful, false otherwise
     */
    public boolean requestAudioFocus(final String sessionId) {
        LOGGER.i("Request audio focus for sessionId: %s", sessionId.hashCode());
        // Unlike the audio state setters, there is no check of the session's state here; the
        // request always goes to the client with RtcscAudioFocusConfig.NONE.
        final RtcscErrorCode result = mAppClient.requestAudioFocus(sessionId, RtcscAudioFocusConfig.NONE);
        if (result != RtcscErrorCode.SUCCESS) {
            LOGGER.e("requestAudioFocus failed with errorCode: %s", result);
            return false;
        }
        LOGGER.i("requestAudioFocus succeeded");
        return true;
    }

    /**
     * Releases audio focus for the RTC session
     *
     * @param sessionId the current RTC session id
     * @return Returns true if successful, false otherwise
     */
    public boolean releaseAudioFocus(final String sessionId) {
        LOGGER.i("Release audio focus for sessionId: %s", sessionId.hashCode());
        // No session-state check here either; the result comes straight from the client's error
        // code.
        final RtcscErrorCode result = mAppClient.releaseAudioFocus(sessionId);
        if (result != RtcscErrorCode.SUCCESS) {
            LOGGER.e("releaseAudioFocus failed with errorCode: %s", result);
            return false;
        }
        LOGGER.i("releaseAudioFocus succeeded");
        return true;
    }

    /**
     * Request to force the remote microphone on or off; currently only logged
     *
     * @param sessionId the session id for the RTC session
     * @param enabled   true = enable the force remote mic, false = disable
     */
    public void forceRemoteMicrophone(final String sessionId, final boolean enabled) {
        // No state is changed and the client is not called; the session id is not used.
        LOGGER.i("forceRemoteMicrophone: " + enabled);
    }

    /**
     * Request to switch the speaker output to HDMI; currently only logged
     *
     * @param sessionId the session id for the RTC session
     * @param enabled   true = switch to HDMI, false = default speaker
     */
    public void switchSpeakerToHdmi(final String sessionId, final boolean enabled) {
        LOGGER.i("switchSpeakerToHdmi: " + enabled);
    }

    /**
     * Notification that the Picture-in-Picture mode changed; currently only logged
     *
     * @param sessionId the session id for the RTC session
     * @param enabled   true = picture-in-picture view, false = full screen
     */
    public void onPictureInPictureModeChanged(final String sessionId, final boolean enabled) {
        LOGGER.i("onPictureInPictureModeChanged: " + enabled);
    }

    /**
     * Sends a data message to the provided data channel
     *
     * @param sessionId Current session id
     * @param data      Message to send
     * @return Returns true if successful, false otherwise. Note that if the data channel is not yet
     * available when this method is invoked, sending the data message will no-op
     */
    public boolean sendMessageOnDataChannel(final String sessionId, final String data) {
        LOGGER.i("sendMessageOnDataChannel - sessionId: %s", sessionId.hashCode());

        final DataChannelState dataChannelState = mDataChannelStates.get(sessionId);

        // Sending is allowed only while the last recorded state for the session is OPEN; a session
        // with no state callback yet also returns false.
        if (dataChannelState == null || (dataChannelState.getState() != RtcscDataChannelState.OPEN)) {
            LOGGER.i("Data Channel not available - DataChannelState: " + dataChannelState);
            return false;
        }

        LOGGER.i("Data Channel label: " + dataChannelState.getLabel());

        // The message goes out as UTF-8 bytes on the channel label recorded by the most recent
        // state change.
        if (!mAppClient.sendData(sessionId, dataChannelState.getLabel(), data.getBytes(StandardCharsets.UTF_8), false)) {
            LOGGER.e("sendData failed!");
            return false;
        }
        LOGGER.i("sendData succeeded!");
        return true;
    }

    @Override
    public void onSessionAvailable(final String sessionId) {
        LOGGER.i("onSessionAvailable - sessionId: %s", sessionId.hashCode());
        // The id is recorded before the listener is told, so a start call made from inside
        // onPrepared passes the availability check.
        mAvailableSessionIds.add(sessionId);

        final RTCPlaybackListener rtcPlaybackListener = mRtcPlaybackListeners.get(sessionId);
        if (rtcPlaybackListener != null) {
            LOGGER.i("Session available - onPrepared");
            rtcPlaybackListener.onPrepared();
        } else {
            LOGGER.i("Session available but RTCPlaybackListener listener not registered yet - No-Op");
        }
    }

    @Override
    public void onSessionRemoved(String sessionId) {
        LOGGER.i("onSessionRemoved - sessionId: %s", sessionId.hashCode());
        // cleanupSession clears the session from every tracking set and then calls onCompletion on
        // its listener, if one is registered.
        cleanupSession(sessionId);
    }

    private void cleanupSession(final String sessionId) {
        LOGGER.i("Clean up session - sessionId: %s", sessionId.hashCode());
        // The listener stays mapped after cleanup, so it keeps receiving later callbacks for this
        // id until unregisterListener is called.
        removeSessionId(sessionId);

        final RTCPlaybackListener rtcPlaybackListener = mRtcPlaybackListeners.get(sessionId);
        if (rtcPlaybackListener != null) {
            LOGGER.i("Session removed - onCompletion");
            rtcPlaybackListener.onCompletion();
        } else {
            LOGGER.i("Session removed but RTCPlaybackListener not registered yet - No-Op");
        }
    }

    @Override
    public void onFirstFrameRendered(final String sessionId, final RtcscSide side) {
        LOGGER.i("onFirstFrameRendered - sessionId: %s , side: %s", sessionId.hashCode(), side);

        // Only the remote side is forwarded; a LOCAL first frame is logged and nothing else
        // happens.
        switch (side) {
            case REMOTE:
                setFirstFrameRenderedState(sessionId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onVideoFrameTimestampInfoReceived(final String sessionId, final RtcscVideoFrameTimestampInfo frameTimestampInfo) {
        LOGGER.i("onVideoFrameTimestampInfoReceived callback received");
        final RTCPlaybackListener rtcPlaybackListener = mRtcPlaybackListeners.get(sessionId);
        if (rtcPlaybackListener != null) {
            LOGGER.i("Video frame received for sessionId: %s timestamp %d", sessionId.hashCode(), frameTimestampInfo.getTimestamp());
            // Only the timestamp value is passed on; the rest of the timestamp info object is not
            // read here.
            rtcPlaybackListener.onVideoFrameTimestampReceived(sessionId, frameTimestampInfo.getTimestamp());
        } else {
            LOGGER.w("Video Frame timestamp received but RTCPlaybackListener not registered yet - sessionId: %s", sessionId.hashCode());
        }
    }

    private void setFirstFrameRenderedState(final String sessionId) {
        final RTCPlaybackListener rtcPlaybackListener = mRtcPlaybackListeners.get(sessionId);
        if (rtcPlaybackListener != null) {
            LOGGER.i("First frame rendered - sessionId: %s", sessionId.hashCode());
            // Reports the standard MediaPlayer info code for rendering start, so the listener can
            // treat the first remote frame as it would for a MediaPlayer.
            rtcPlaybackListener.onInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START);
        } else {
            LOGGER.w("First frame rendered but RTCPlaybackListener not registered yet - sessionId: %s", sessionId.hashCode());
        }
    }

    @Override
    public void onFirstFrameReceived(String sessionId, RtcscMediaType mediaType) {
        LOGGER.i("onFirstFrameReceived - sessionId: %s, mediaType: %s", sessionId.hashCode(), mediaType);
    }

    @Override
    public void onError(final RtcscErrorCode errorCode, final String errorMessage) {
        LOGGER.i("onError - errorCode: %s, errorMessage: %s", errorCode, errorMessage);

        // The service-level error has no session id, so it is passed to every registered listener,
        // with the error code converted to its enum name.
        for (final RTCPlaybackListener rtcPlaybackListener : mRtcPlaybackListeners.values()) {
            rtcPlaybackListener.onError(errorCode.name(), errorMessage);
        }
    }

    @Override
    public void onSessionError(String sessionId, RtcscErrorCode errorCode, String errorMessage) {
        LOGGER.i("onSessionError - sessionId: %s, errorCode: %s, errorMessage: %s", sessionId.hashCode(), errorCode, errorMessage);

        // Session-scoped errors reach only that session's listener; with no listener the error is
        // only logged.
        final RTCPlaybackListener rtcPlaybackListener = mRtcPlaybackListeners.get(sessionId);
        if (rtcPlaybackListener != null) {
            LOGGER.i("Error encountered - onError(%s)", errorCode);
            rtcPlaybackListener.onError(errorCode.name(), errorMessage);
        }
    }

    @Override
    public void onSessionStateChanged(String sessionId, RtcscSessionState sessionState) {
        LOGGER.i("onSessionStateChanged - sessionId: %s, sessionState: %s", sessionId.hashCode(), sessionState);
    }

    @Override
    public void onMediaStatusChanged(String sessionId, RtcscSide side, RtcscMediaType mediaType, boolean enabled) {
        LOGGER.i("onMediaStatusChanged - sessionId: %s, side: %s, mediaType: %s, enabled: %b", sessionId.hashCode(), side, mediaType, enabled);
        // Only audio status changes are forwarded; video status changes are logged and dropped.
        if (mediaType != RtcscMediaType.AUDIO) {
            return;
        }

        // REMOTE maps to the speaker and LOCAL maps to the microphone; there is no default branch,
        // so any other side is ignored.
        switch (side) {
            case REMOTE:
                // Handle Remote Speaker status
                setSpeakerState(sessionId, enabled);
                break;
            case LOCAL:
                // Handle Local Mic status
                setMicrophoneState(sessionId, enabled);
                break;
        }
    }

    private void setMicrophoneState(final String sessionId, final boolean enabled) {
        final RTCPlaybackListener rtcPlaybackListener = mRtcPlaybackListeners.get(sessionId);
        if (rtcPlaybackListener != null) {
            LOGGER.i("Microphone state changed - sessionId: %s, enabled: %b", sessionId.hashCode(), enabled);
            rtcPlaybackListener.onMicrophoneStateChanged(enabled);
        } else {
            LOGGER.w("Microphone state changed but RTCPlaybackListener not registered yet - sessionId: %s, enabled: %b", sessionId.hashCode(), enabled);
        }
    }

    private void setSpeakerState(final String sessionId, final boolean enabled) {
        final RTCPlaybackListener rtcPlaybackListener = mRtcPlaybackListeners.get(sessionId);
        if (rtcPlaybackListener != null) {
            LOGGER.i("Speaker state changed - sessionId: %s, enabled: %b", sessionId.hashCode(), enabled);
            rtcPlaybackListener.onSpeakerStateChanged(enabled);
        } else {
            LOGGER.w("Speaker state changed but RTCPlaybackListener not registered yet - sessionId: %s, enabled: %b", sessionId.hashCode(), enabled);
        }
    }

    @Override
    public void onVideoEffectChanged(String sessionId, RtcscVideoEffect currentVideoEffect, int videoEffectDuration) {
        LOGGER.i("onVideoEffectChanged - sessionId: %s, currentVideoEffect: %s, videoEffectDuration: %d", sessionId.hashCode(), currentVideoEffect, videoEffectDuration);
    }

    @Override
    public void onMediaConnectionStateChanged(String sessionId, RtcscMediaConnectionState connectionState) {
        LOGGER.i("onMediaConnectionStateChanged - sessionId: %s, connectionState: %s", sessionId.hashCode(), connectionState);

        switch (connectionState) {
            case MEDIA_CONNECTED:
                // Only the first MEDIA_CONNECTED for a session mutes audio; repeated reports are
                // ignored until cleanupSession removes the id. Other connection states do nothing.
                if (!mMediaConnectedSessionIds.contains(sessionId)) {
                    // Added before the mute calls, because setLocalAudioState and
                    // setRemoteAudioState return false for any session that is not in this set.
                    mMediaConnectedSessionIds.add(sessionId);
                    // Default the microphone state to muted once media is connected
                    if (!setLocalAudioState(sessionId, false)) {
                        LOGGER.e("Failed to mute microphone");
                    } else {
                        LOGGER.i("Successfully muted microphone");
                    }
                    // Default the speaker state to muted once media is connected
                    if (!setRemoteAudioState(sessionId, false)) {
                        LOGGER.e("Failed to mute speaker");
                    } else {
                        LOGGER.i("Successfully muted speaker");
                    }
                }
                break;
        }
    }

    @Override
    public void onFrameResolutionChanged(String sessionId, RtcscSide side, int width, int height, int rotation) {
        LOGGER.i("onFrameResolutionChanged - sessionId: %s, side: %s, frameWidth: %d, frameHeight: %d, rotation: %d", sessionId.hashCode(), side, width, height, rotation);

        switch (side) {
            case REMOTE:
                // Only width and height are passed to onVideoSizeChanged; the rotation is logged
                // but not forwarded.
                setFrameResolutionState(sessionId, width, height);
                break;
            default:
                break;
        }
    }

    private void setFrameResolutionState(final String sessionId, final int frameWidth, final int frameHeight) {
        final RTCPlaybackListener rtcPlaybackListener = mRtcPlaybackListeners.get(sessionId);
        if (rtcPlaybackListener != null) {
            LOGGER.i("Frame resolution changed - sessionId: %s, frameWidth: %d, frameHeight: %d", sessionId.hashCode(), frameWidth, frameHeight);
            rtcPlaybackListener.onVideoSizeChanged(frameWidth, frameHeight);
        } else {
            LOGGER.w("Frame resolution changed but RTCPlaybackListener not registered yet - sessionId: %s, frameWidth: %d, frameHeight: %d", sessionId.hashCode(), frameWidth, frameHeight);
        }
    }

    @Override
    public void onMediaCapabilityChanged(String sessionId, RtcscSide side, RtcscMediaType mediaType, boolean enabled) {
        LOGGER.i("onMediaCapabilityChanged - sessionId: %s, side: %s, mediaType: %s, capable: %b", sessionId.hashCode(), side, mediaType, enabled);
    }

    /**
     * Class that contains Data Channel related information exposed via DataChannelListener
     */
    static final class DataChannelState {
        private final String mLabel;
        private final RtcscDataChannelState mState;

        /**
         * Immutable snapshot of one reported channel; each state change stores a new instance
         * instead of changing an existing one.
         */
        public DataChannelState(String label, RtcscDataChannelState state) {
            this.mLabel = label;
            this.mState = state;
        }

        public String getLabel() {
            return mLabel;
        }

        public RtcscDataChannelState getState() {
            return mState;
        }
    }

    /**
     * One listener instance is shared by every session; each callback uses its sessionId argument
     * to find the right state entry and playback listener.
     */
    private final RtcscDataChannelListener mDataChannelListener = new RtcscDataChannelListener() {
        @Override
        public void onStateChange(String sessionId, String label, RtcscDataChannelState state) {
            LOGGER.i("RtcscDataChannelListener::onStateChange - sessionId: %s, label: %s, state: %s", sessionId.hashCode(), label, state);
            // The state is stored before the listener is notified, so a sendMessageOnDataChannel
            // call made from inside the callback sees the new state.
            mDataChannelStates.put(sessionId, new DataChannelState(label, state));

            final RTCPlaybackListener rtcPlaybackListener = mRtcPlaybackListeners.get(sessionId);
            if (rtcPlaybackListener != null) {
                // The conversion goes by enum constant name, so each RtcscDataChannelState name
                // must also exist in OnDataReceivedListener.DataChannelState; otherwise valueOf
                // throws IllegalArgumentException.
                rtcPlaybackListener.onDataChannelStateChange(OnDataReceivedListener.DataChannelState.valueOf(state.name()));
            }
        }

        @Override
        public void onMessageReceived(String sessionId, String label, byte[] bytes, boolean isBinary) {
            LOGGER.i("RtcscDataChannelListener::onMessageReceived - sessionId: %s, label: %s, binary: %b", sessionId.hashCode(), label, isBinary);

            final RTCPlaybackListener rtcPlaybackListener = mRtcPlaybackListeners.get(sessionId);
            if (rtcPlaybackListener != null) {
                // The payload is decoded as UTF-8 whether or not isBinary is set, and the channel
                // label is not passed on.
                rtcPlaybackListener.onDataMessageReceived(new String(bytes, StandardCharsets.UTF_8));
            }
        }
    };
}
