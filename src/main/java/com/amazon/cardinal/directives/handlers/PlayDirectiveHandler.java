/*
 * Handles MediaPlayer Play directives in two phases. prepare readies streams through the
 * messenger, using the directive provider, the playback callback and the directive's intent.
 * handleImpl then starts single-stream playback. Both phases log a latency event and a device
 * event, and each wraps its work in a systrace section.
 */
package com.amazon.cardinal.directives.handlers;

import amazon.speech.simclient.directive.Directive;
import amazon.speech.util.DeviceEventEmitter;

import com.amazon.cardinal.CardinalBackgroundThreadHandlerWrapper;
import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.cardinal.adapters.playback.PlaybackStateCallback;
import com.amazon.cardinal.util.LatencyLogger;
import com.amazon.media.directive.orchestrator.directives.providers.PlayDirectiveProvider;
import com.amazon.media.directive.orchestrator.util.DirectiveMetaFactory;
import com.amazon.media.directive.orchestrator.util.tracer.TraceUtils;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class PlayDirectiveHandler extends IntentDirectiveHandler<PlayDirectiveProvider> {

    private static final String SYSTRACE_TAG = "TRACE_PDH";

    private final UampMessenger mUampMessenger;

    private final PlaybackStateCallback mPlaybackStateCallback;

    public PlayDirectiveHandler(final DirectiveMetaFactory directiveMetaFactory,
                                final EventBus eventBus,
                                final CardinalBackgroundThreadHandlerWrapper backgroundThreadHandlerWrapper,
                                UampMessenger uampMessenger,
                                final PlaybackStateCallback playbackStateCallback) {
        // The base class receives the directive meta for PlayDirectiveProvider, the provider type
        // both prepare and handleImpl take.
        super(directiveMetaFactory.forClass(PlayDirectiveProvider.class));
        mUampMessenger = uampMessenger;
        mPlaybackStateCallback = playbackStateCallback;
    }

    @Override
    public boolean canHandle(final Directive directive) {
        // Matches only namespace MediaPlayer with name Play; null values compare false instead of
        // throwing.
        return Objects.equals("MediaPlayer", directive.getNamespace()) && Objects.equals("Play", directive.getName());
    }

    @Override
    public void prepare(final PlayDirectiveProvider directiveProvider) {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".prepare", TraceUtils.LOG_LEVEL_MED);
            // The base prepare runs first, before latency logging and stream preparation.
            super.prepare(directiveProvider);
            LatencyLogger.log(directiveProvider.directive().getDirectiveId(), LatencyLogger.Event.ON_PREPARE_PLAY);
            // Signals device-wide that preparation of the main directive has begun.
            DeviceEventEmitter.get().emitEvent("preparing_main_directive", 0);
            // The intent obtained from the base class is passed along with the provider and the
            // playback callback.
            mUampMessenger.prepareStreamsForPlay(directiveProvider, mPlaybackStateCallback, getIntent(directiveProvider));
        } finally {
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
    }

    @Override
    public void handleImpl(final PlayDirectiveProvider directiveProvider) {
        try {
            TraceUtils.traceBegin(SYSTRACE_TAG + ".handleImpl", TraceUtils.LOG_LEVEL_MED);
            LatencyLogger.log(directiveProvider.directive().getDirectiveId(), LatencyLogger.Event.ON_PLAY_DIR_ENTERED);
            DeviceEventEmitter.get().emitEvent("handling_main_directive", 0);
            // No directive data is passed here, so playback relies on the stream state the
            // messenger set up in prepareStreamsForPlay.
            mUampMessenger.startSingleStreamPlayback();
        } finally {
            // Closes the trace section even if starting playback throws.
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
    }
}
