package com.amazon.cardinal.adapters.messenger;

import amazon.speech.simclient.directive.Directive;

import android.content.Intent;

import com.amazon.android.uamp.events.ButtonEvent;
import com.amazon.android.uamp.events.ErrorEvent;
import com.amazon.cardinal.adapters.playback.PlaybackStateCallback;
import com.amazon.cardinal.directives.handlers.providers.StartRecordingPlaybackProvider;
import com.amazon.cardinal.playback.VideoSource;
import com.amazon.media.directive.orchestrator.directives.providers.PlayDirectiveProvider;
import com.amazon.media.directive.orchestrator.directives.providers.RequestStartLiveViewFailedDirectiveProvider;
import com.amazon.media.directive.orchestrator.directives.providers.StartLiveViewDirectiveProvider;
import com.amazon.media.directive.orchestrator.directives.providers.StopLiveViewDirectiveProvider;
import com.amazon.media.directive.orchestrator.directives.providers.UpdateLiveViewFailedDirectiveProvider;
import com.amazon.media.directive.orchestrator.directives.providers.UpdateLiveViewSucceededDirectiveProvider;
import com.google.common.base.Optional;

/**
 * Interface that defines the messages exchanged with UAMP
 */
public interface UampMessenger {

    /**
     * Starts single stream playback.
     */
    void startSingleStreamPlayback();

    /**
     * Is error occurred
     */
    boolean hasErrorOccurred();

    /**
     * Prepares for recorded video/audio stream playback.
     */
    void prepareForRecordingPlayback(StartRecordingPlaybackProvider directiveProvider,
                                     PlaybackStateCallback playbackStateCallback,
                                     Intent launchIntent);

    /**
     * Starts the recorded video/audio stream playback.
     */
    void startRecordingPlayback();

    /**
     * Shows recorded video/audio stream playback results.
     */
    void showRecordingResults();

    /**
     * Stops all LED animations.
     */
    void stopLedAnimations();

    /**
     * Warms up live view streams
     */
    void prewarmStreamsForLiveView(PlaybackStateCallback playbackStateCallback);

    /**
     * Prepare for live view streams
     */
    void prepareStreamsForLiveView(StartLiveViewDirectiveProvider directiveProvider,
                                   PlaybackStateCallback playbackStateCallback, Intent launchIntent);

    /**
     * Prepare the streams of a play directive.
     */
    void prepareStreamsForPlay(PlayDirectiveProvider directiveProvider,
                               PlaybackStateCallback playbackStateCallback, Intent launchIntent);

    /**
     * An initialize directive interrupts the current playback.
     */
    void onInitializeDirectiveInterruption();

    /**
     * Starts the live view for the supplied live view ID.
     */
    void startLiveView(String liveViewId);

    /**
     * Stops the currently playing live view.
     */
    void stopLiveView();

    /**
     * Stops the currently playing live view.
     */
    void stopLiveView(StopLiveViewDirectiveProvider directiveProvider);

    /**
     * Preprocess live view streams.
     */
    void preprocessStartLiveViewDirective(Directive directive,
                                          PlaybackStateCallback playbackStateCallback);

    /**
     * Handles a RequestStartLiveViewFailed directive.
     */
    void requestStartLiveViewFailed(RequestStartLiveViewFailedDirectiveProvider directiveProvider);

    /**
     * Handles an UpdateLiveViewSucceeded directive.
     */
    void updateLiveViewSucceeded(UpdateLiveViewSucceededDirectiveProvider directiveProvider);

    /**
     * Handles an UpdateLiveViewFailed directive.
     */
    void updateLiveViewFailed(UpdateLiveViewFailedDirectiveProvider directiveProvider);

    /**
     * Back button has been pressed
     */
    void onBackButtonPressed();

    /**
     * A button event has been received from UAMP
     */
    void onUAMPButtonEvent(ButtonEvent buttonEvent);

    /**
     * Receives an error event reported by UAMP; this is the error counterpart of
     * onUAMPButtonEvent.
     */
    void onUAMPError(ErrorEvent errorEvent);

    /**
     * The returned boolean tells the caller whether an interrupt scenario was handled;
     * implementations define which scenarios count.
     */
    boolean handleInterruptScenarios();

    /**
     * Returns the video source
     */
    Optional<VideoSource> getCurrentVideoSource();

    /**
     * Sets up initial speaker state
     */
    void setInitialSpeakerState(String speakerState);

    /**
     * Tears down UAMP.
     */
    void tearDownUAMP();

    /**
     * Return current session ID
     */
    String getCurrentSessionId();

    /**
     * Returns whether the latest stream is a camera stream
     */
    boolean isLatestStreamACameraStream();

    /**
     * Emits pending end of stream events
     */
    void emitPendingEndOfStreamEvents();
}
