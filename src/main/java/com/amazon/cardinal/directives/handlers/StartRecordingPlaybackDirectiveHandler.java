/*
 * Handles the Alexa.Camera.RecordingPlaybackController StartRecordingPlayback directive. prepare
 * hands the provider, the shared PlaybackStateCallback and an Intent made from the directive to
 * the UampMessenger to set up recording playback. handleImpl, reached through the base class's
 * synchronized handle, then tells the same messenger to start playback.
 */
package com.amazon.cardinal.directives.handlers;

import amazon.speech.simclient.directive.Directive;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.cardinal.adapters.playback.PlaybackStateCallback;
import com.amazon.cardinal.directives.handlers.providers.StartRecordingPlaybackProvider;
import com.amazon.cardinal.event.EventRequestHandler;
import com.amazon.cardinal.moments.MediaSessionManager;
import com.amazon.media.directive.orchestrator.csmclientmanagers.event.EventManager;
import com.amazon.media.directive.orchestrator.util.DirectiveMetaFactory;

import javax.inject.Inject;

public class StartRecordingPlaybackDirectiveHandler extends IntentDirectiveHandler<StartRecordingPlaybackProvider> {
    private static final NiceLogger LOGGER = Logger.forClass(StartRecordingPlaybackDirectiveHandler.class);
    private final UampMessenger mUampMessenger;
    private final PlaybackStateCallback mPlaybackStateCallback;
    private final EventRequestHandler mEventRequestHandler;
    private final EventManager mEventManager;
    private final MediaSessionManager mMediaSessionManager;

    @Inject
    public StartRecordingPlaybackDirectiveHandler(final DirectiveMetaFactory directiveMetaFactory,
                                                  final UampMessenger uampMessenger,
                                                  final PlaybackStateCallback playbackStateCallback,
                                                  final EventRequestHandler eventRequestHandler,
                                                  final EventManager eventManager,
                                                  final MediaSessionManager mediaSessionManager) {
        super(directiveMetaFactory.forClass(StartRecordingPlaybackProvider.class));

        mUampMessenger = uampMessenger;
        mPlaybackStateCallback = playbackStateCallback;
        mEventRequestHandler = eventRequestHandler;
        mEventManager = eventManager;
        mMediaSessionManager = mediaSessionManager;
    }

    @Override
    public boolean canHandle(final Directive directive) {
        // A directive matches only when both namespace and name equal these literals exactly. The
        // playback-controller namespace is shared with ShowRecordingResults, so the name is what
        // separates the two handlers.
        return "Alexa.Camera.RecordingPlaybackController".equals(directive.getNamespace())
                && "StartRecordingPlayback".equals(directive.getName());
    }

    @Override
    public void prepare(final StartRecordingPlaybackProvider directiveProvider) {
        // Unlike the base prepare, this logs a fixed message and then builds the Intent through
        // getIntent, which converts the directive with DirectiveIntent.toIntent.
        LOGGER.i("Preparing StartRecordingPlayback Directive!");

        // Prepare for Recording Playback
        mUampMessenger.prepareForRecordingPlayback(directiveProvider, mPlaybackStateCallback, getIntent(directiveProvider));
    }

    @Override
    public void handleImpl(final StartRecordingPlaybackProvider directiveProvider) {
        // The log joins the session id and the directive's string form with no space. With session
        // id abc it reads "Handling StartRecordingPlayback Directive!abc:" followed by the
        // directive.
        LOGGER.i("Handling StartRecordingPlayback Directive!" + directiveProvider.getSessionId() + ":" + directiveProvider.directive());
        // startRecordingPlayback takes no arguments; the provider reaches the messenger only
        // through the earlier prepareForRecordingPlayback call.
        mUampMessenger.startRecordingPlayback();
    }
}
