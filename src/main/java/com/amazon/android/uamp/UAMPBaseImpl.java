/*
 * Supplies a placeholder UAMP player whose operations do no real work, so a subclass can override
 * only what it supports. Nearly every method writes a "not implemented" line through a NiceLogger
 * from Logger.forClass, at warn level or at verbose level for frequent queries, and then returns a
 * fixed default: 0, null, false, 1 or 100. The last three methods return false without logging. No
 * method reads or changes any field, so call order has no effect, and callers must cope with the
 * null and zero defaults.
 */
package com.amazon.android.uamp;

import android.content.Context;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import com.amazon.android.uamp.communication.OnDataReceivedListener;
import com.amazon.android.uamp.communication.OnVideoframeStatsReceivedListener;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.custommediacontroller.VideoControllerView;
import com.amazon.mediaplayer.playback.SeekRange;
import com.amazon.mediaplayer.playback.config.BaseContentPlaybackBufferConfig;
import com.amazon.mediaplayer.playback.text.CaptionStyleCompatWrapper;
import com.amazon.mediaplayer.tracks.MediaFormat;
import com.amazon.mediaplayer.tracks.TrackType;

/**
 * Implements UAMP, and through it AMZNMediaPlayer. Any method a subclass leaves alone logs a
 * message and returns its default instead of failing to compile or throwing.
 */
public class UAMPBaseImpl implements UAMP {
    /**
     * Logger instance that can be used for logging.
     */
    private static final NiceLogger LOGGER = Logger.forClass(UAMPBaseImpl.class);

    /**
     * These three fields start as null, and nothing in this class assigns them, including init. A
     * subclass that needs the context, layout or extras must set them itself.
     */
    protected Context mContext = null;
    protected Bundle mExtras = null;
    protected FrameLayout mFrameLayout = null;

    /**
     * Takes no arguments; all setup is left to init, which only logs here.
     */
    public UAMPBaseImpl() {
    }

    /**
     * Only warns and discards all three arguments, so the player holds no context or layout until
     * a subclass overrides this.
     */
    @Override public void init(Context context, FrameLayout frameLayout, Bundle extras) {
        LOGGER.w("init not implemented");
    }

    @Override public void attachSurfaceView() {
        LOGGER.w("attachSurfaceView not implemented");
    }

    @Override public void detachSurfaceView() {
        LOGGER.w("detachSurfaceView not implemented");
    }

    /**
     * Every listener add and remove method here ignores the listener it is given. Error, info,
     * state, cue and ID3 callbacks therefore never fire unless a subclass keeps the listeners.
     */
    @Override public void addErrorListener(OnErrorListener listener) {
        LOGGER.w("addErrorListener not implemented");
    }

    @Override public void sendMessage(MessageID messageID, boolean clearVideoOnStop) {
        LOGGER.w("sendMessage not implemented");
    }

    @Override public void removeErrorListener(OnErrorListener listener) {
        LOGGER.w("removeErrorListener not implemented");
    }

    @Override public void addInfoListener(OnInfoListener listener) {
        LOGGER.w("addInfoListener not implemented");
    }

    @Override public void removeInfoListener(OnInfoListener listener) {
        LOGGER.w("removeInfoListener not implemented");
    }

    @Override public void addPlayerErrorListener(OnPlayerErrorListener listener) {
        LOGGER.w("addPlayerErrorListener not implemented");
    }

    @Override public void removePlayerErrorListener(OnPlayerErrorListener listener) {
        LOGGER.w("removePlayerErrorListener not implemented");
    }

    @Override public void addStateChangeListener(OnStateChangeListener listener) {
        LOGGER.w("addStateChangeListener not implemented");
    }

    @Override public void removeStateChangeListener(OnStateChangeListener listener) {
        LOGGER.w("removeStateChangeListener not implemented");
    }

    @Override public void setHlsAdaptiveSwitchMode(AdaptiveSwitchMode switchMode) {
        LOGGER.w("setHlsAdaptiveSwitchMode not implemented");
    }

    @Override public void setContentBufferConfig(BaseContentPlaybackBufferConfig config) {
        LOGGER.w("setContentBufferConfig not implemented");
    }

    @Override public void open(ContentParameters contentParameters) {
        LOGGER.w("open not implemented");
    }

    @Override public void addCuesListener(OnCuesListener listener) {
        LOGGER.w("addCuesListener not implemented");
    }

    @Override public void removeCuesListener(OnCuesListener listener) {
        LOGGER.w("removeCuesListener not implemented");
    }

    @Override public void addId3MetadataListener(Id3MetadataListener listener) {
        LOGGER.w("addId3MetadataListener not implemented");
    }

    @Override public void removeId3MetadataListener(Id3MetadataListener listener) {
        LOGGER.w("removeId3MetadataListener not implemented");
    }

    /**
     * Declared to throw UnsupportedFeatureException, but it never throws it. The bitrate is simply
     * ignored.
     */
    @Override public void setStartingBitrate(int startingBitrate) throws UnsupportedFeatureException {
        LOGGER.w("setStartingBitrate not implemented");
    }

    /**
     * Width and height both default to 0, so a caller computing width / height from them divides
     * by zero. getCurrentAspectRatio returns 1 instead.
     */
    @Override public int getCurrentVideoWidth() {
        int ret = 0;
        LOGGER.w("getCurrentVideoWidth not implemented. Using default value = " + ret);
        return ret;
    }

    @Override public int getCurrentVideoHeight() {
        int ret = 0;
        LOGGER.w("getCurrentVideoHeight not implemented. Using default value = " + ret);
        return ret;
    }

    @Override public float getCurrentAspectRatio() {
        LOGGER.w("getCurrentAspectRatio not implemented. Using default value = 1");
        return 1;
    }

    /**
     * Logs at verbose rather than warn. The position, duration, buffering and track-query stubs
     * below use the same lower level.
     */
    @Override public void setUserAgent(String userAgent) {
        LOGGER.v("setUserAgent not implemented");
    }

    /**
     * Returns false whatever surface or forceSet value is passed.
     */
    @Override public boolean setSurface(Surface surface, boolean forceSet) {
        boolean ret = false;
        LOGGER.w("setSurface not implemented. Using default value = " + ret);
        return ret;
    }

    @Override public void setVideoSurfaceContainerView(View videoSurfaceContainerView) {
        LOGGER.w("setVideoSurfaceContainerView not implemented");
    }

    @Override public void prepare() {
        LOGGER.w("prepare not implemented");
    }

    @Override public void play() {
        LOGGER.w("play not implemented");
    }

    @Override public void pause() {
        LOGGER.w("pause not implemented");
    }

    @Override public void seekTo(long msec) {
        LOGGER.w("seekTo not implemented");
    }

    @Override public void stop() {
        LOGGER.w("stop not implemented");
    }

    @Override public void close() {
        LOGGER.w("close not implemented");
    }

    @Override public void release() {
        LOGGER.w("release not implemented");
    }

    /**
     * Returns null rather than a PlayerState constant. A Java switch on a null enum throws
     * NullPointerException, so callers must check for null first.
     */
    @Override public PlayerState getPlayerState() {
        PlayerState ret = null;
        LOGGER.w("getPlayerState not implemented. Using default value = " + ret);
        return ret;
    }

    /**
     * Position and duration both report 0. A long-division progress ratio such as position * 100 /
     * duration therefore throws ArithmeticException unless the caller guards against a zero
     * duration.
     */
    @Override public long getCurrentPosition() {
        long ret = 0;
        LOGGER.v("getCurrentPosition not implemented. Using default value = " + ret);
        return ret;
    }

    @Override public long getDuration() {
        long ret = 0;
        LOGGER.v("getDuration using not implemented. Using default value = " + ret);
        return ret;
    }

    /**
     * Defaults to 100, not 0, so a buffer indicator built on this value reads as full.
     */
    @Override public int getBufferedPercentage() {
        int ret = 100;
        LOGGER.v("getBufferedPercentage not implemented. Using default value = " + ret);
        return ret;
    }

    @Override public void setVolume(float volume) {
        LOGGER.w("setVolume not implemented");
    }

    @Override public int getRendererTrackMetric(TrackType trackType, RendererTrackMetric rendererTrackMetric) {
        int ret = 0;
        LOGGER.w("getRendererTrackMetric not implemented. Using default value = " + ret);
        return ret;
    }

    @Override public void enableTextTrack(TrackType rendererType, boolean isEnabled) {
        LOGGER.w("enableTextTrack not implemented");
    }

    /**
     * With a count of 0, a loop from index 0 to the count never calls getTrackFormat, which would
     * return null. getSelectedTrack still reports index 0 even though there are no tracks.
     */
    @Override public int getTrackCount(TrackType trackType) {
        int ret = 0;
        LOGGER.v("getTrackCount not implemented. Using default value = " + ret);
        return ret;
    }

    @Override public MediaFormat getTrackFormat(TrackType trackType, int trackIndex) {
        MediaFormat ret = null;
        LOGGER.v("getTrackFormat not implemented. Using default value = " + ret);
        return ret;
    }

    @Override public void setSelectedTrack(TrackType trackType, int trackIndex) {
        LOGGER.v("setSelectedTrack not implemented.");
    }

    @Override public int getSelectedTrack(TrackType trackType) {
        int ret = 0;
        LOGGER.v("getSelectedTrack not implemented. Using default value = " + ret);
        return ret;
    }

    @Override public int getAdaptiveVariantCount(TrackType trackType, int trackIndex) {
        int ret = 0;
        LOGGER.w("getAdaptiveVariantCount not implemented. Using default value = " + ret);
        return ret;
    }

    @Override public MediaFormat getAdaptiveVariantFormat(TrackType trackType, int trackIndex,
            int variantIndex) {
        MediaFormat ret = null;
        LOGGER.w("getAdaptiveVariantFormat not implemented. Using default value = " + ret);
        return ret;
    }

    @Override public void selectAdaptiveVariants(TrackType trackType, int trackIndex,
            int... variantIndices) {
        LOGGER.w("selectAdaptiveVariants not implemented");
    }

    /**
     * Returns null rather than an empty array, so iterating over the result without a null check
     * throws NullPointerException.
     */
    @Override public int[] getCurrentSelectedAdaptiveVariants(TrackType trackType) {
        int[] ret = null;
        LOGGER.w("getCurrentSelectedAdaptiveVariants not implemented. Using default value = " + ret);
        return ret;
    }

    /**
     * Ignores the seekRange passed in and returns null instead of filling in or returning that
     * object.
     */
    @Override public SeekRange getCurrentSeekRange(SeekRange seekRange) {
        SeekRange ret = null;
        LOGGER.v("getCurrentSeekRange not implemented. Using default value = " + ret);
        return ret;
    }

    @Override public void setCaptionStyle(CaptionStyleCompatWrapper captionStyle) {
        LOGGER.v("setCaptionStyle not implemented");
    }

    @Override public void blockPlayback(boolean blockPlay) {
        LOGGER.v("blockPlayback not implemented");
    }

    @Override public void setContainerLayout(FrameLayout viewHierarchy) {
        LOGGER.w("setContainerLayout not implemented");
    }

    @Override public void screenOrientationChanged() {
        LOGGER.w("screenOrientationChanged not implemented");
    }

    @Override public void mute() {
        LOGGER.w("mute not implemented");
    }

    @Override public void unmute() {
        LOGGER.w("unmute not implemented");
    }

    @Override public void updateContext(Context context) {
        LOGGER.w("updateContext not implemented");
    }

    @Override public void zoom(int x, int y, VideoControllerView.ZoomLevel zoomLevel) {
        LOGGER.w("zoom not implemented");
    }

    /**
     * Null here means no zoom level, so a caller comparing against ZoomLevel constants with equals
     * must call it on the constant, not on this result.
     */
    @Override public VideoControllerView.ZoomLevel getCurrentZoomLevel() {
        VideoControllerView.ZoomLevel ret = null;
        LOGGER.w("getCurrentZoomLevel not implemented. Using default value = " + ret);
        return ret;
    }

    @Override public void talk(boolean shouldAutoAccept) {
        LOGGER.w("talk not implemented");
    }

    @Override public void forceRemoteMicrophone(boolean shouldEnable) {
        LOGGER.w("forceRemoteMicrophone not implemented");
    }

    @Override public void addCommsStateListener(OnCommsStateChangeListener listener) {
        LOGGER.w("addCommsStateChangeListener not implemented");
    }

    @Override public void removeCommsStateListener(OnCommsStateChangeListener listener) {
        LOGGER.w("removeCommsStateChangeListener not implemented");
    }

    @Override public void addUpdateViewerResponseListener(UpdateViewerResponseListener listener) {
        LOGGER.w("addUpdateViewerResponseListener not implemented");
    }

    @Override public void removeUpdateViewerResponseListener(UpdateViewerResponseListener listener) {
        LOGGER.w("removeUpdateViewerResponseListener not implemented");
    }

    @Override public void updatePlayerState(boolean playWhenReady) {
        LOGGER.w("updatePlayerState not implemented");
    }

    @Override public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        LOGGER.w("onPictureInPictureModeChanged not implemented");
    }

    /**
     * Per the UAMP contract, false means the message was not sent, which is always the case here.
     */
    @Override public boolean sendDataMessage(String message) {
        boolean ret = false;
        LOGGER.w("sendDataMessage not implemented");
        return ret;
    }

    @Override public void sendSignalChannelMessage(String message, String commonLevelMetaData) {
        LOGGER.w("sendSignalChannelMessage not implemented");
    }

    @Override public void disableVideoFrameTimestampRetrievalCall() {
        LOGGER.w("disableVideoFrameTimestampRetrievalCall not implemented");
    }

    /**
     * The interval argument is ignored, just as the disable call above has no effect.
     */
    @Override public void enableVideoFrameTimestampRetrievalCall(int interval) {
        LOGGER.w("enableVideoFrameTimestampRetrievalCall not implemented");
    }

    @Override public void addOnDataReceivedListener(OnDataReceivedListener listener) {
        LOGGER.w("addOnDataReceivedListener not implemented");
    }

    @Override public void removeOnDataReceivedListener(OnDataReceivedListener listener) {
        LOGGER.w("removeOnDataReceivedListener not implemented");
    }

    /**
     * The parameter names differ from UAMP's enableState, but the value is never read. Like the
     * local-audio and audio-focus calls below, this returns false.
     */
    @Override public boolean setRemoteAudioState(boolean timeoutReason) {
        boolean ret = false;
        LOGGER.w("setRemoteAudioState not implemented");
        return ret;
    }

    @Override public boolean setLocalAudioState(boolean talkingOverride) {
        boolean ret = false;
        LOGGER.w("setLocalAudioState not implemented");
        return ret;
    }

    /**
     * Both audio-focus calls return false, so a caller that treats false as focus not granted or
     * not released never changes focus through this class.
     */
    @Override public boolean requestAudioFocus() {
        boolean ret = false;
        LOGGER.w("requestAudioFocus not implemented");
        return ret;
    }

    @Override public boolean releaseAudioFocus() {
        boolean ret = false;
        LOGGER.w("releaseAudioFocus not implemented");
        return ret;
    }

    @Override public void addOnVideoframeStatsReceivedListener(OnVideoframeStatsReceivedListener
            listener) {
        LOGGER.w("addOnVideoframeStatsReceivedListener not implemented");
    }

    @Override public void removeOnVideoframeStatsReceivedListener(OnVideoframeStatsReceivedListener
            listener) {
        LOGGER.w("removeOnVideoframeStatsReceivedListener not implemented");
    }

    /**
     * Unlike the stubs above, these three return false without logging. Queries for caption
     * rendering, live content and seekability leave no trace in the log.
     */
    @Override
    public boolean canRenderCC() {
        return false;
    }

    @Override
    public boolean isLive() {
        return false;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }
}
