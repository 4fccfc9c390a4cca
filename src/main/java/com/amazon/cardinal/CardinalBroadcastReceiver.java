/*
 * Receives directive broadcasts, drops any action not on a fixed allow-list, and for allowed ones
 * boosts the CPU, wakes the device and schedules memory logging before routing the directive.
 * StartLiveView and StartRecordingPlayback may come as a PREPARE directive followed by a regular
 * one with the same messageId. A static set of message ids pairs them, and a regular directive
 * whose PREPARE was already seen is consumed after preprocessing and setting the initial speaker
 * state. Every other directive goes to the media session manager when it could be read, then to
 * the directive executor.
 */
package com.amazon.cardinal;

import amazon.speech.simclient.directive.Directive;
import amazon.speech.simclient.directive.DirectiveClient;
import amazon.speech.simclient.directive.DirectiveIntent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.cardinal.adapters.playback.PlaybackStateCallback;
import com.amazon.cardinal.directives.handlers.StartLiveViewDirectiveHandler;
import com.amazon.cardinal.directives.handlers.providers.StartRecordingPlaybackProvider;
import com.amazon.cardinal.metrics.MetricHelper;
import com.amazon.cardinal.moments.MediaSessionManager;
import com.amazon.cardinal.power.CardinalPowerManager;
import com.amazon.cardinal.util.LatencyLogger;
import com.amazon.cardinal.util.MemoryLogger;
import com.amazon.media.directive.orchestrator.enums.Role;
import com.google.common.collect.ImmutableSet;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

public class CardinalBroadcastReceiver extends BroadcastReceiver {

    private static final NiceLogger LOGGER = Logger.forClass(CardinalBroadcastReceiver.class);
    public static final String START_RECORDING_PLAYBACK_ACTION =
        "com.amazon.speech.Alexa.Camera.RecordingPlaybackController_StartRecordingPlayback";
    public static final String PREPARE_START_RECORDING_PLAYBACK_ACTION =
        "com.amazon.speech.prepare_Alexa.Camera.RecordingPlaybackController_StartRecordingPlayback";
    public static final String SHOW_RECORDING_RESULTS_ACTION =
            "com.amazon.speech.Alexa.Camera.RecordingPlaybackController_ShowRecordingResults";
    public static final String PREPARE_SHOW_RECORDING_RESULTS_ACTION =
            "com.amazon.speech.prepare_Alexa.Camera.RecordingPlaybackController_ShowRecordingResults";

    private static final String START_LIVE_VIEW_ACTION =
            "com.amazon.speech.Alexa.Camera.LiveViewController_StartLiveView";
    private static final String PREPARE_START_LIVE_VIEW_ACTION =
            "com.amazon.speech.prepare_Alexa.Camera.LiveViewController_StartLiveView";
    private static final String STOP_LIVE_VIEW_ACTION =
            "com.amazon.speech.Alexa.Camera.LiveViewController_StopLiveView";
    private static final String REQUEST_START_LIVE_VIEW_FAILED_ACTION =
            "com.amazon.speech.Alexa.Camera.LiveViewController_RequestStartLiveViewFailed";
    private static final String UPDATE_LIVE_VIEW_FAILED_ACTION =
            "com.amazon.speech.Alexa.Camera.LiveViewController_UpdateLiveViewFailed";
    private static final String UPDATE_LIVE_VIEW_SUCCEEDED_ACTION =
            "com.amazon.speech.Alexa.Camera.LiveViewController_UpdateLiveViewSucceeded";

    /**
     * These identifiers are matched with contains(), so each covers both its regular and its
     * prepare_ action. The RequestStartLiveViewFailed action does not contain the StartLiveView
     * identifier and so skips both branches.
     */
    public static final String START_RECORDING_IDENTIFIER = "Alexa.Camera.RecordingPlaybackController_StartRecordingPlayback";
    public static final String SHOW_RECORDING_RESULTS_IDENTIFIER = "Alexa.Camera.RecordingPlaybackController_ShowRecordingResults";
    private static final String START_LIVE_VIEW_IDENTIFIER =
            "Alexa.Camera.LiveViewController_StartLiveView";
    /**
     * Message ids of PREPARE directives still waiting for their regular counterpart, shared by the
     * live-view and recording-playback flows. Being static, it outlives any single receiver
     * instance within the process. An id is removed only when a regular directive with the same id
     * arrives, so if the regular one never comes, or came first, the id stays.
     */
    private static final Set<String> PREPARE_START_LIVE_VIEW_DIRECTIVE_MESSAGE_IDS = new HashSet<>();

    /**
     * Allow-list checked in onReceive. PREPARE_SHOW_RECORDING_RESULTS_ACTION is not in it, so that
     * action is logged as unsupported and dropped.
     */
    private static final Set<String> SUPPORTED_ACTIONS =
        ImmutableSet.of(PREPARE_START_LIVE_VIEW_ACTION, START_LIVE_VIEW_ACTION, STOP_LIVE_VIEW_ACTION, REQUEST_START_LIVE_VIEW_FAILED_ACTION,
                UPDATE_LIVE_VIEW_FAILED_ACTION, UPDATE_LIVE_VIEW_SUCCEEDED_ACTION, START_RECORDING_PLAYBACK_ACTION,
                SHOW_RECORDING_RESULTS_ACTION, PREPARE_START_RECORDING_PLAYBACK_ACTION);

    @Inject
    CardinalDirectiveExecutor mCardinalDirectiveExecutor;
    @Inject
    CardinalPowerManager mCardinalPowerManager;
    @Inject CardinalCpuBooster mCardinalCpuBooster;
    @Inject MemoryLogger mMemoryLogger;
    @Inject DirectiveClient mDirectiveClient;
    @Inject MetricHelper mMetricHelper;
    @Inject UampMessenger mUampMessenger;
    @Inject PlaybackStateCallback mPlaybackStateCallback;
    @Inject MediaSessionManager mMediaSessionManager;

    /**
     * Leaves every dependency null; onReceive injects them before any of them is used.
     */
    public CardinalBroadcastReceiver() {
    }

    CardinalBroadcastReceiver(CardinalDirectiveExecutor cardinalDirectiveExecutor,
                              CardinalPowerManager cardinalPowerManager,
                              CardinalCpuBooster cardinalCpuBooster,
                              MemoryLogger memoryLogger,
                              DirectiveClient directiveClient,
                              MetricHelper metricHelper,
                              UampMessenger uampMessenger,
                              PlaybackStateCallback playbackStateCallback,
                              MediaSessionManager mediaSessionManager) {
        super();
        mCardinalDirectiveExecutor = cardinalDirectiveExecutor;
        mCardinalPowerManager = cardinalPowerManager;
        mCardinalCpuBooster = cardinalCpuBooster;
        mMemoryLogger = memoryLogger;
        mDirectiveClient = directiveClient;
        mMetricHelper = metricHelper;
        mUampMessenger = uampMessenger;
        mPlaybackStateCallback = playbackStateCallback;
        mMediaSessionManager = mediaSessionManager;
    }

    @SuppressFBWarnings("ST")
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A null or empty action returns before latency logging and before injection.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        LatencyLogger.log(LatencyLogger.Event.ON_BROADCAST_RECEIVER_ENTERED);
        ((CardinalApplication) context.getApplicationContext()).getAppComponent().inject(this);

        if (SUPPORTED_ACTIONS.contains(action)) {
            LOGGER.i("CardinalBroadcastReceiver received intent " + action);
            // These three run for every supported action, PREPARE ones included, and always before
            // processDirective.
            mCardinalCpuBooster.boostCpu();
            mCardinalPowerManager.wakeup();
            mMemoryLogger.schedule();
            processDirective(intent);
        } else {
            LOGGER.e("Unsupported action was discovered! Nice try!");
        }
    }

    /**
     * Process the directive carried by the intent.
     */
    private void processDirective(Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            LOGGER.e("Null intent action");
            return;
        }
        BaseBundle extras = intent.getExtras();
        if (extras == null) {
            LOGGER.e("Null intent extras");
            return;
        }
        Directive directive = DirectiveIntent.fromIntent(intent);

        if (directive != null && action.contains(START_LIVE_VIEW_IDENTIFIER)) {
            LOGGER.i("Received StartLiveView directive!");
            StartLiveViewDirectiveHandler.StartLiveViewDirectivePayload payload =
                    StartLiveViewDirectiveHandler.getStartLiveViewPayload(directive);
            Role role = payload.getRole();
            String id = payload.getSessionId();

            String messageId = extras.getString("messageId");
            // Falls back to -1 when the extra is absent, and that -1 is what the metric receives.
            long stopCaptureTime = extras.getLong("stop_capture_time", -1);
            // A CAMERA role ends processing here, before pairing, the metric, the media session or
            // the executor, for PREPARE and regular directives alike.
            if (role == Role.CAMERA) {
                LOGGER.e("Cardinal does not support CAMERA role!");
                return;
            }
            if (PREPARE_START_LIVE_VIEW_ACTION.equals(action)) {
                LOGGER.i("Received PREPARE StartLiveView directive");
                // Example: a PREPARE with messageId m1 adds m1, then still falls through to the
                // metric, media session and executor below. A later regular directive with m1 is
                // consumed at the return further down. A missing messageId is stored as null, so a
                // PREPARE and a regular directive that both lack one still pair.
                PREPARE_START_LIVE_VIEW_DIRECTIVE_MESSAGE_IDS.add(messageId);
            } else if (START_LIVE_VIEW_ACTION.equals(action)){
                LOGGER.i("Received REGULAR StartLiveView directive");
                // Every regular directive is preprocessed, paired or not, before the pairing check
                // decides whether the executor sees it.
                mUampMessenger.preprocessStartLiveViewDirective(directive, mPlaybackStateCallback);
                if (PREPARE_START_LIVE_VIEW_DIRECTIVE_MESSAGE_IDS.contains(messageId)) {
                    LOGGER.i("Both PREPARE and REGULAR StartLiveView directives received!");
                    mUampMessenger.setInitialSpeakerState(id);
                    // Removing the id means a second regular directive with m1 is not treated as
                    // prepared and goes to the executor. The return skips the metric, the media
                    // session and the executor for this paired directive.
                    PREPARE_START_LIVE_VIEW_DIRECTIVE_MESSAGE_IDS.remove(messageId);

                    return;
                } else {
                    LOGGER.i(
                            "StartLiveView NOT prepared - Handle StartLiveView directive normally!");
                }
            }
            // Reached by PREPARE and unpaired regular StartLiveView directives; the recording
            // branch records no such metric.
            mMetricHelper.getCurrentTransaction().onLiveViewStopCaptureReceived(stopCaptureTime);
        } else if (directive != null && action.contains(START_RECORDING_IDENTIFIER)) {
            LOGGER.i("Received StartRecordingPlayback directive!");
            String payload = directive.getPayload();
            // A new Gson is built on each call, and the payload is parsed into the playback type
            // only to read its session id.
            Gson gson = new GsonBuilder().create();
            StartRecordingPlaybackProvider.StartRecordingPlaybackDirectivePayload playbackpayload =
                    gson.fromJson(directive.getPayload(),
                            StartRecordingPlaybackProvider.StartRecordingPlaybackDirectivePayload.class);
            String id = playbackpayload.getSessionId();
            String messageId = extras.getString("messageId");
            LOGGER.i("Received StartRecordingPlayback directive! + Id :" + id + " payload " + payload);

            if (PREPARE_START_RECORDING_PLAYBACK_ACTION.equals(action)) {
                LOGGER.i("Received PREPARE StartRecordingPlayback directive");
                // Recording ids go into the same set as live-view ids, so pairing is decided by
                // messageId alone.
                PREPARE_START_LIVE_VIEW_DIRECTIVE_MESSAGE_IDS.add(messageId);
            } else if (START_RECORDING_PLAYBACK_ACTION.equals(action)) {
                LOGGER.i("Received REGULAR StartRecordingPlayback directive");
                // Uses the same preprocessing and speaker-state calls as StartLiveView.
                mUampMessenger.preprocessStartLiveViewDirective(directive, mPlaybackStateCallback);
                if (PREPARE_START_LIVE_VIEW_DIRECTIVE_MESSAGE_IDS.contains(messageId)) {
                    LOGGER.i("Both PREPARE and REGULAR StartRecordingPlayback directives received!");
                    mUampMessenger.setInitialSpeakerState(id);
                    PREPARE_START_LIVE_VIEW_DIRECTIVE_MESSAGE_IDS.remove(messageId);
                    return;
                } else {
                    LOGGER.i(
                            "StartRecordingPlayback NOT prepared - Handle StartRecordingPlayback directive normally!");
                }
            }
        }

        // Reached by every directive not consumed above, PREPARE ones included. One that could not
        // be read goes on to the executor alone, which answers it with the error prompt.
        if (directive != null) {
            // Receives the namespace, name and raw payload as separate strings rather than the
            // Directive object.
            mMediaSessionManager.onReceiveDirective(directive.getNamespace(), directive.getName(), directive.getPayload());
        }

        // The executor is given the original intent, not the parsed Directive.
        mCardinalDirectiveExecutor.handleIntent(intent);
    }

}
