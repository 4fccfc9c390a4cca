/*
 * Builds each directive handler from its collaborators, then gathers all nine into the immutable
 * list that CsmDirectiveModule.provideDirectiveExecutor takes with the DirectiveClient. Every
 * handler gets a DirectiveMetaFactory, built here around JsonProcessor's object mapper, and the
 * UampMessenger. The start live view, stop live view and recording playback handlers also get the
 * EventRequestHandler and EventManager. Every provider method constructs a new object on each
 * call.
 */
package com.amazon.cardinal.dagger;

import amazon.speech.simclient.directive.DirectiveClient;
import amazon.speech.simclient.directive.executor.BaseDirectiveHandler;

import com.amazon.cardinal.CardinalBackgroundThreadHandlerWrapper;
import com.amazon.cardinal.HomeStateChecker;
import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.cardinal.adapters.playback.PlaybackStateCallback;
import com.amazon.cardinal.directives.handlers.InitializeDirectiveHandler;
import com.amazon.cardinal.directives.handlers.PlayDirectiveHandler;
import com.amazon.cardinal.directives.handlers.RequestStartLiveViewFailedDirectiveHandler;
import com.amazon.cardinal.directives.handlers.ShowRecordingResultsDirectiveHandler;
import com.amazon.cardinal.directives.handlers.StartLiveViewDirectiveHandler;
import com.amazon.cardinal.directives.handlers.StartRecordingPlaybackDirectiveHandler;
import com.amazon.cardinal.directives.handlers.StopLiveViewDirectiveHandler;
import com.amazon.cardinal.directives.handlers.UpdateLiveViewFailedDirectiveHandler;
import com.amazon.cardinal.directives.handlers.UpdateLiveViewSucceededDirectiveHandler;
import com.amazon.cardinal.event.EventRequestHandler;
import com.amazon.cardinal.metrics.MetricHelper;
import com.amazon.cardinal.moments.MediaSessionManager;
import com.amazon.cardinal.progressbar.ProgressBarHandler;
import com.amazon.cardinal.ui.util.CardinalDeviceUtils;
import com.amazon.cardinal.util.CardinalWindowManager;
import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.amazon.media.directive.orchestrator.csmclientmanagers.event.EventManager;
import com.amazon.media.directive.orchestrator.util.DirectiveMetaFactory;
import com.google.common.collect.ImmutableList;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Provides list of directive handlers
 */
public class DirectiveHandlerModule {

    /**
     * HomeAutomationMedia.Initialize: shows the loading screen before the stream is played.
     */
    public InitializeDirectiveHandler provideInitializeDirectiveHandler(DirectiveMetaFactory directiveMetaFactory,
                                                                        UampMessenger uampMessenger,
                                                                        EventBus eventBus,
                                                                        CardinalBackgroundThreadHandlerWrapper cardinalBackgroundThreadHandlerWrapper,
                                                                        MetricHelper metricHelper,
                                                                        CardinalDeviceUtils cardinalDeviceUtils,
                                                                        ProgressBarHandler progressBarHandler,
                                                                        HomeStateChecker homeStateChecker,
                                                                        CardinalWindowManager cardinalWindowManager,
                                                                        PlaybackStateCallback playbackStateCallback) {
        // Arguments follow the constructor's order, which differs from this method's parameter
        // list: eventBus and the background thread wrapper come before uampMessenger. When adding
        // or moving a parameter, match the constructor positions rather than the signature. This
        // handler takes ten collaborators, more than any other here, including the progress bar
        // handler and window manager.
        return new InitializeDirectiveHandler(
                directiveMetaFactory,
                eventBus,
                cardinalBackgroundThreadHandlerWrapper,
                uampMessenger,
                metricHelper,
                cardinalDeviceUtils,
                progressBarHandler,
                homeStateChecker,
                cardinalWindowManager,
                playbackStateCallback);
    }

    /**
     * MediaPlayer.Play: prepares the directive's streams and plays the first.
     */
    public PlayDirectiveHandler providePlayDirectiveHandler(DirectiveMetaFactory directiveMetaFactory,
                                                            UampMessenger uampMessenger,
                                                            EventBus eventBus,
                                                            CardinalBackgroundThreadHandlerWrapper cardinalBackgroundThreadHandlerWrapper,
                                                            PlaybackStateCallback playbackManager,
                                                            CardinalDeviceUtils cardinalDeviceUtils) {
        // The playbackManager parameter has the same PlaybackStateCallback type that the
        // Initialize and live view handlers receive. As with Initialize, eventBus and the
        // background thread wrapper go ahead of uampMessenger in the constructor call.
        return new PlayDirectiveHandler(
                directiveMetaFactory,
                eventBus,
                cardinalBackgroundThreadHandlerWrapper,
                uampMessenger,
                playbackManager);
    }

    /**
     * This and the Initialize handler are the only handlers that take HomeStateChecker.
     */
    public StartLiveViewDirectiveHandler provideStartLiveViewDirectiveHandler(DirectiveMetaFactory directiveMetaFactory,
                                                                              UampMessenger uampMessenger,
                                                                              PlaybackStateCallback playbackStateCallback,
                                                                              EventRequestHandler eventRequestHandler,
                                                                              EventManager eventManager,
                                                                              HomeStateChecker homeStateChecker) {
        // Arguments pass to the constructor in the same order as the method's parameters.
        return new StartLiveViewDirectiveHandler(
                directiveMetaFactory,
                uampMessenger,
                playbackStateCallback,
                eventRequestHandler,
                eventManager,
                homeStateChecker);
    }

    /**
     * Shares its first five collaborators with the start live view handler, but takes a
     * MediaSessionManager, which provideMediaSessionManager builds from the EventManager, in place
     * of HomeStateChecker.
     */
    public StartRecordingPlaybackDirectiveHandler provideStartRecordingPlaybackDirectiveHandler(DirectiveMetaFactory directiveMetaFactory,
                                                                                                UampMessenger uampMessenger,
                                                                                                PlaybackStateCallback playbackStateCallback,
                                                                                                EventRequestHandler eventRequestHandler,
                                                                                                EventManager eventManager,
                                                                                                MediaSessionManager mediaSessionManager) {
        return new StartRecordingPlaybackDirectiveHandler(
                directiveMetaFactory,
                uampMessenger,
                playbackStateCallback,
                eventRequestHandler,
                eventManager,
                mediaSessionManager);
    }

    /**
     * The only handler in this module that is given the DirectiveClient itself. A failure to
     * supply that client therefore also prevents this handler from being built.
     */
    public ShowRecordingResultsDirectiveHandler provideShowRecordingResultsDirectiveHandler(DirectiveMetaFactory directiveMetaFactory,
                                                                                            UampMessenger uampMessenger,
                                                                                            DirectiveClient directiveClient) {
        return new ShowRecordingResultsDirectiveHandler(
                directiveMetaFactory,
                uampMessenger,
                directiveClient);
    }

    /**
     * Takes the EventRequestHandler and EventManager pair like the start handler, but no playback
     * callback and no HomeStateChecker.
     */
    public StopLiveViewDirectiveHandler provideStopLiveViewDirectiveHandler(DirectiveMetaFactory directiveMetaFactory,
                                                                            UampMessenger uampMessenger,
                                                                            EventRequestHandler eventRequestHandler,
                                                                            EventManager eventManager) {
        return new StopLiveViewDirectiveHandler(
                directiveMetaFactory,
                uampMessenger,
                eventRequestHandler,
                eventManager);
    }

    /**
     * This handler and the two update result handlers below need only the meta factory and the
     * messenger.
     */
    public RequestStartLiveViewFailedDirectiveHandler provideRequestStartLiveViewFailedDirectiveHandler(DirectiveMetaFactory directiveMetaFactory,
                                                                                                        UampMessenger uampMessenger) {
        return new RequestStartLiveViewFailedDirectiveHandler(
                directiveMetaFactory,
                uampMessenger);
    }

    /**
     * Same two-argument shape as the request failure handler; only the handler class differs.
     */
    public UpdateLiveViewFailedDirectiveHandler provideUpdateLiveViewFailedDirectiveHandler(DirectiveMetaFactory directiveMetaFactory,
                                                                                            UampMessenger uampMessenger) {
        return new UpdateLiveViewFailedDirectiveHandler(
                directiveMetaFactory,
                uampMessenger);
    }

    /**
     * Same two-argument shape as the failure handlers.
     */
    public UpdateLiveViewSucceededDirectiveHandler provideUpdateLiveViewSucceededDirectiveHandler(DirectiveMetaFactory directiveMetaFactory,
                                                                                                  UampMessenger uampMessenger) {
        return new UpdateLiveViewSucceededDirectiveHandler(
                directiveMetaFactory,
                uampMessenger);
    }

    public DirectiveMetaFactory provideDirectiveMetaFactory() {
        // The factory wraps the mapper returned by JsonProcessor.getObjectMapper, so it works with
        // the same mapper instance and configuration that JsonProcessor hands out.
        return new DirectiveMetaFactory(JsonProcessor.getObjectMapper());
    }

    public MediaSessionManager provideMediaSessionManager(EventManager eventManager) {
        // A new manager per call, built on the EventManager; the recording playback handler is its
        // only consumer in this module.
        return new MediaSessionManager(eventManager);
    }

    /**
     * A new handler reaches the executor only after it is added both as a parameter here and to
     * the builder below.
     */
    public List<BaseDirectiveHandler> provideDirectiveHandlers(StartLiveViewDirectiveHandler startLiveViewDirectiveHandler,
                                                               StopLiveViewDirectiveHandler stopLiveViewDirectiveHandler,
                                                               RequestStartLiveViewFailedDirectiveHandler requestStartLiveViewFailedDirectiveHandler,
                                                               UpdateLiveViewFailedDirectiveHandler updateLiveViewFailedDirectiveHandler,
                                                               UpdateLiveViewSucceededDirectiveHandler updateLiveViewSucceededDirectiveHandler,
                                                               StartRecordingPlaybackDirectiveHandler startRecordingPlaybackDirectiveHandler,
                                                               ShowRecordingResultsDirectiveHandler showRecordingResultsDirectiveHandler,
                                                               InitializeDirectiveHandler initializeDirectiveHandler,
                                                               PlayDirectiveHandler playDirectiveHandler) {
        // The list keeps the order of the add calls, and build makes it unmodifiable. Guava's
        // builder throws NullPointerException on a null element, so every handler provider must
        // return a non-null handler.
        return new ImmutableList.Builder<BaseDirectiveHandler>()
                .add(startLiveViewDirectiveHandler)
                .add(stopLiveViewDirectiveHandler)
                .add(requestStartLiveViewFailedDirectiveHandler)
                .add(updateLiveViewFailedDirectiveHandler)
                .add(updateLiveViewSucceededDirectiveHandler)
                .add(startRecordingPlaybackDirectiveHandler)
                .add(showRecordingResultsDirectiveHandler)
                .add(initializeDirectiveHandler)
                .add(playDirectiveHandler)
                .build();
    }

}
