/*
 * Declares the operations the media controls can call on the player behind them. These cover play,
 * pause, stop and seeking; position and program-time queries in long values; and capability flags
 * that decide which controls apply. It also covers camera, PTZ, zoom and talk actions, plus hooks
 * that report control actions and GUI metrics.
 */
package com.amazon.custommediacontroller;

import com.amazon.custommediacontroller.model.RenderMode;
import com.amazon.ptzcontroller.lib.model.api.ptz.directive.CameraPtzInstance;

import java.util.List;

public interface MediaPlaybackControl {
    // Playback control methods
    void play(final boolean viaUserInteraction);

    void stop();

    void mute();

    void unmute();

    void magnifyCamera(final String cameraId);

    void pause(final boolean viaUserInteraction);

    /**
     * seekTo and seekToLive both take a long position; the query methods below report positions
     * and times as long values as well.
     */
    void seekTo(final long pos);

    void seekToLive(final long pos);

    long getStartTime();

    long getProgramStartTime();

    long getProgramEndTime();

    long getCurrentPosition();

    long getProgramOffset();

    long getDuration();

    boolean isPlaying();

    boolean isPlayAndPauseSupported();

    boolean isSeekSupported();

    boolean isHalfDuplex();

    boolean isFullDuplex();

    boolean isGotoNextSupported();

    boolean isGotoPreviousSupported();

    boolean isFastForwardSupported();

    boolean isRewindSupported();

    boolean isGoBackSupported();

    boolean isDragSupported();

    boolean isClosedCaptioningAvailable();

    boolean isClosedCaptioningSupported();

    boolean isAospPipSupported();

    boolean isInAospPictureInPictureMode();

    boolean isTransitioningToAospPip();

    void switchFromFullScreenToPip();

    boolean userWasPlaying();

    String getContentTitle();

    String getContentSubTitle();

    RenderMode getRenderMode();

    boolean isCommsCameraSupported();

    boolean isNearfieldExperienceForCommsCamera();

    boolean isLocalAudioStreamDisabled();

    boolean isTalking();

    /**
     * A single boolean both starts and stops talking, and isTalking reports the current state.
     */
    void talk(final boolean startStop);

    boolean isLiveStream();

    boolean disableAlexaHintService();

    boolean displayHint();

    void fastForward();

    void rewind();

    boolean isFireTVPTZSupported();

    boolean isCameraStream();

    boolean isRecordedStream();

    void switchViewForPtz();

    long getSessionMaxSeekPosition();

    long getSessionMinSeekPosition();

    boolean sendDataMessage(final String messageBodyJson);

    List<CameraPtzInstance> getCameraPtzInstances();

    boolean isInFireTVPTZMode();

    /**
     * Returns the zoom level that the controller view should show after zooming in.
     */
    VideoControllerView.ZoomLevel zoomIn();

    void launchSmartHomeDashboard();

    void triggerClosedCaptionAction(final boolean closedCaptioningProhibited);

    void triggerBackButtonAction();

    void triggerSeekBarAction();

    void triggerFastForwardButtonAction();

    void triggerRewindButtonAction();

    /**
     * updateStream is passed along with the metric name suffix and value.
     */
    void pushGUIMetrics(final String metricNameSuffix, final Double metricValue, final boolean updateStream);
}
