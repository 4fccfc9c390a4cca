/*
 * Handles the Alexa.Camera.LiveViewController StartLiveView directive in two steps. prepare logs
 * whether the device was on home. It then asks the UampMessenger to prepare streams, passing the
 * provider, the shared PlaybackStateCallback and an Intent built from the directive. handleImpl,
 * called through the base class's synchronized handle, starts single-stream playback and sends a
 * LiveViewStartedEvent request. Nested payload classes describe the directive's JSON for Gson, and
 * getStartLiveViewPayload parses a directive into them.
 */
package com.amazon.cardinal.directives.handlers;

import amazon.speech.simclient.directive.Directive;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.HomeStateChecker;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.cardinal.adapters.playback.PlaybackStateCallback;
import com.amazon.cardinal.event.EventRequestHandler;
import com.amazon.cardinal.event.lvc.LiveViewStartedEventRequest;
import com.amazon.cardinal.util.Utils;
import com.amazon.media.directive.orchestrator.csmclientmanagers.event.EventManager;
import com.amazon.media.directive.orchestrator.directives.providers.StartLiveViewDirectiveProvider;
import com.amazon.media.directive.orchestrator.enums.AudioState;
import com.amazon.media.directive.orchestrator.enums.Role;
import com.amazon.media.directive.orchestrator.enums.SessionType;
import com.amazon.media.directive.orchestrator.enums.TalkMode;
import com.amazon.media.directive.orchestrator.util.DirectiveMetaFactory;
import com.google.common.base.Optional;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

/**
 * Handles the StartLiveView directive of the Alexa.Camera.LiveViewController namespace.
 */
public class StartLiveViewDirectiveHandler extends IntentDirectiveHandler<StartLiveViewDirectiveProvider> {
    private static final NiceLogger LOGGER = Logger.forClass(StartLiveViewDirectiveHandler.class);
    private final UampMessenger mUampMessenger;
    private final PlaybackStateCallback mPlaybackStateCallback;
    private final EventRequestHandler mEventRequestHandler;
    private final EventManager mEventManager;
    /**
     * Used only to read the latest on-home state so that prepare can log it.
     */
    private final HomeStateChecker mHomeStateChecker;

    @Inject
    public StartLiveViewDirectiveHandler(final DirectiveMetaFactory directiveMetaFactory,
                                         final UampMessenger uampMessenger,
                                         final PlaybackStateCallback playbackStateCallback,
                                         final EventRequestHandler eventRequestHandler,
                                         final EventManager eventManager,
                                         final HomeStateChecker homeStateChecker) {
        super(directiveMetaFactory.forClass(StartLiveViewDirectiveProvider.class));

        mUampMessenger = uampMessenger;
        mPlaybackStateCallback = playbackStateCallback;
        mEventRequestHandler = eventRequestHandler;
        mEventManager = eventManager;
        mHomeStateChecker = homeStateChecker;
    }

    /**
     * Check if the namespace and name of the directive are what we are looking for.
     *
     * @param directive the {@link Directive} object containing the directive payload
     * @return a boolean showing whether we can handle this directive.
     */
    @Override
    public boolean canHandle(final Directive directive) {
        return "Alexa.Camera.LiveViewController".equals(directive.getNamespace())
                && "StartLiveView".equals(directive.getName());
    }


    /**
     * Logs the current home state and prepares the streams for live view.
     */
    @Override
    public void prepare(StartLiveViewDirectiveProvider directiveProvider) {
        LOGGER.i("Preparing StartLiveView Directive!");
        // Home state is logged before stream preparation begins, and an unknown state does not
        // stop preparation.
        updateHomeState();
        // Prepare streams for Live View
        mUampMessenger.prepareStreamsForLiveView(directiveProvider, mPlaybackStateCallback, getIntent(directiveProvider));
    }

    /**
     * Starts single stream playback and then sends a LiveViewStartedEvent request.
     */
    @Override
    public void handleImpl(StartLiveViewDirectiveProvider directiveProvider) {
        LOGGER.i("Handling StartLiveView Directive!");
        // Playback is started before the event is built, so the LiveViewStarted event goes out
        // only after startSingleStreamPlayback returns normally.
        mUampMessenger.startSingleStreamPlayback();

        // Send LiveViewStartedEvent request
        final LiveViewStartedEventRequest liveViewStartedEventRequest = new LiveViewStartedEventRequest
                (mEventManager, directiveProvider.getSessionId(),
                        (directiveProvider.getSessionType() == SessionType.MULTIVIEW)
                                ? Utils.getLiveViewLayout(directiveProvider.getParticipants().getCameras()) : null,
                        directiveProvider.directive().getDirectiveId());
        // The request built above carries the session id, the directive's id and a layout. The
        // layout is computed by Utils.getLiveViewLayout from the participant cameras only when the
        // session type is MULTIVIEW; any other session type sends null for the layout.
        mEventRequestHandler.sendEventRequest(liveViewStartedEventRequest);
    }

    private void updateHomeState() {
        // getLatestOnHomeState returns a Guava Optional. Absent means the state is unknown, which
        // is logged as an error but not otherwise acted on.
        final Optional<Boolean> onHomeState = mHomeStateChecker.getLatestOnHomeState();
        if (onHomeState.isPresent()) {
            LOGGER.i("Device on Home when StartLiveView directive received: %b", onHomeState.get());
        } else {
            LOGGER.e("Unable to get current home state!");
        }
    }

    /**
     * Gson target for the StartLiveView payload JSON: each field is filled from the key named in
     * its SerializedName, and keys missing from the JSON leave the field null.
     */
    public final static class StartLiveViewDirectivePayload {
        @SerializedName("sessionId")
        private String mSessionId;
        /**
         * Parsed into the Role enum; Gson leaves this null when the JSON value matches no
         * constant.
         */
        @SerializedName("role")
        private Role mRole;
        @SerializedName("viewerExperience")
        private ViewerExperience mViewerExperience;

        public String getSessionId() {
            return mSessionId;
        }

        public Role getRole() {
            return mRole;
        }

        public ViewerExperience getViewerExperience() {
            return mViewerExperience;
        }

        /**
         * Holds only the viewerAudioProperties object. A payload without viewerExperience makes
         * getViewerExperience return null, so callers must check it before reading further down.
         */
        public final static class ViewerExperience {
            @SerializedName("viewerAudioProperties")
            private ViewerAudioProperties mViewerAudioProperties;

            public ViewerAudioProperties getViewerAudioProperties() {
                return mViewerAudioProperties;
            }

            /**
             * Talk mode plus microphone and speaker states, each parsed into its enum in the same
             * way as role.
             */
            public final static class ViewerAudioProperties {
                @SerializedName("talkMode")
                private TalkMode mTalkMode;
                @SerializedName("microphoneState")
                private AudioState mMicrophoneState;
                @SerializedName("speakerState")
                private AudioState mSpeakerState;

                public TalkMode getTalkMode() {
                    return mTalkMode;
                }

                public AudioState getMicrophoneState() {
                    return mMicrophoneState;
                }

                public AudioState getSpeakerState() {
                    return mSpeakerState;
                }
            }
        }
    }

    /**
     * Static, so it needs no handler instance. It builds a new Gson on each call and parses the
     * directive's raw payload string; malformed JSON raises Gson's JsonSyntaxException.
     */
    public static StartLiveViewDirectivePayload getStartLiveViewPayload(final Directive directive) {
        return new GsonBuilder().create().fromJson(directive.getPayload(), StartLiveViewDirectivePayload.class);
    }
}
