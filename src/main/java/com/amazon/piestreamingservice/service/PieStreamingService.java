/*
 * Adapts a WebRTC camera live stream to a media-player-style API. Callers drive it with prepare,
 * play, pause, stop and volume calls, and a WebRTCPlayerListener receives MediaPlayer info and
 * error codes back. The constructor builds a Dagger component that injects the device, audio,
 * speaker and executor dependencies, then creates the WebRTCClient. Most control calls and every
 * connection event are posted to the injected LooperExecutor, where they update the view model's
 * playback state. Results go out through executeOrQueueListenerCallback, which buffers callbacks
 * until a listener is set. A renderer must be given through setSurface before connection or
 * first-frame events arrive, because those handlers dereference it.
 */
package com.amazon.piestreamingservice.service;

import static android.media.MediaPlayer.MEDIA_ERROR_IO;
import static android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN;
import static android.media.MediaPlayer.MEDIA_ERROR_UNSUPPORTED;
import static android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END;
import static android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START;
import static android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START;

import android.media.AudioManager;

import com.amazon.piestreamingservice.dagger.AppComponent;
import com.amazon.piestreamingservice.dagger.DaggerAppComponent;
import com.amazon.piestreamingservice.dagger.PieStreamingServiceDaggerModule;
import com.amazon.piestreamingservice.piedevices.model.PieDevice;
import com.amazon.piestreamingservice.utils.DeviceUtils;
import com.amazon.piestreamingservice.utils.tracer.TraceUtils;
import com.amazon.piestreamingservice.webrtc.LiveCameraViewModel;
import com.amazon.piestreamingservice.webrtc.LiveCameraViewModel.PlaybackState;
import com.amazon.piestreamingservice.webrtc.TextureViewRenderer;
import com.amazon.piestreamingservice.webrtc.WebRTCClient;
import com.amazon.piestreamingservice.webrtc.WebRTCListener;
import com.amazon.piestreamingservice.webrtc.audio.WebRTCAudioManager;
import com.amazon.piestreamingservice.webrtc.audio.speakercontroller.SpeakerController;
import com.amazon.webrtcdevicemodel.metrics.LiveStreamMetrics;
import com.amazon.webrtcdevicemodel.model.CameraStreamingModel;
import com.amazon.webrtcdevicemodel.streaminginterface.CameraRequestContextProvider;
import com.amazon.webrtcdevicemodel.streaminginterface.DeviceContextProvider;
import com.amazon.webrtcdevicemodel.utils.LogUtils;
import com.amazon.webrtcdevicemodel.utils.LooperExecutor;
import com.amazon.webrtcsignalinginterface.signalinterface.WebRTCSignalChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

/**
 * start passes this instance to WebRTCClient.attach as its WebRTCListener, so connection events,
 * errors and data-channel messages come back through the overrides below.
 */
public class PieStreamingService implements WebRTCListener {
    private static final int TRACE_LEVEL_DETAIL = 2;
    /**
     * Retries allowed before RECONNECTING gives up. The check is strictly greater than, so giving
     * up starts once the client's retry count reaches 4.
     */
    private static final int RETRY_LIMIT = 3;

    /**
     * Not final because the constructor appends a device suffix, so logs written before that
     * point, such as the one in setAudioStreamType, lack it.
     */
    private String TAG = LogUtils.getTag(PieStreamingService.class);
    /**
     * Holds the most recently constructed instance. getInstance returns null until a constructor
     * has run, and each new construction replaces it.
     */
    private static PieStreamingService pieStreamingService;
    private CameraRequestContextProvider mRequestContext;
    private TextureViewRenderer streamRenderer;
    private WebRTCPlayerListener mListener;
    private WebRTCClient webRTCClient;
    /**
     * Holds either an explicit AudioManager stream type or USE_DEFAULT_STREAM_TYPE.
     * resolveAudioStreamType replaces the default with a device-based choice on first read.
     */
    int mStreamType;
    /**
     * Set only after the first rendered frame starts webRTCAudioManager, so stop calls
     * webRTCAudioManager.stop once per start, and not at all if no frame was ever drawn.
     */
    private boolean audioManagerStarted;
    private LiveCameraViewModel viewModel;

    @Inject
    DeviceContextProvider device;
    @Inject
    SpeakerController speakerController;
    @Inject
    LooperExecutor executor;
    @Inject
    DeviceUtils deviceUtils;
    @Inject
    WebRTCAudioManager webRTCAudioManager;
    @Inject
    LiveStreamMetrics metrics;
    @Inject
    CameraStreamingModel cameraStreamingModel;

    /**
     * Used only to replay queued listener callbacks in setListener. Its single thread keeps them
     * in queue order.
     */
    private final ExecutorService mSingleThreadExecutor = Executors.newSingleThreadExecutor();
    /**
     * Listener callbacks raised while mListener is null, kept in order until setListener replays
     * them.
     */
    private List<Callable<Object>> mListenerTasks;
    /**
     * Exposed through getAppComponent; the same component injects this instance's fields.
     */
    private AppComponent appComponent;

    public PieStreamingService(CameraRequestContextProvider requestContext) {
        LogUtils.info(TAG, "BuildConfig.VERSION_CODE 4000004");
        LogUtils.info(TAG, "BuildConfig.VERSION_NAME 004.000.004");

        pieStreamingService = this;
        mRequestContext = requestContext;
        setAudioStreamType(AudioManager.USE_DEFAULT_STREAM_TYPE);
        mListenerTasks = new ArrayList<>();
        // Injection must come before any use of executor, speakerController or device below,
        // because all of them are null until inject returns.
        appComponent = DaggerAppComponent.builder()
                .pieStreamingServiceDaggerModule(new PieStreamingServiceDaggerModule(mRequestContext))
                .build();
        appComponent.inject(this);
        // Called before any task is posted to executor by the methods below.
        executor.requestStart();

        /* Outside picture-in-picture, start on the internal speaker */
        if (!requestContext.isPictureInPicture()) {
            switchSpeakerToHdmi(false);
        }

        // For a PieDevice only the last three DSN characters are appended, which needs a DSN of at
        // least three characters or substring throws. Other devices append the full DSN.
        if (device instanceof PieDevice) {
            TAG = TAG + "_" + device.getDsn().substring(device.getDsn().length() - 3);
        } else {
            TAG = TAG + "_" + device.getDsn();
        }
        // Must exist before configureViewModel, which reads isLocalAudioBeingSent from this
        // client.
        webRTCClient = new WebRTCClient(requestContext);

        configureViewModel();
    }

    /**
     * Replays queued callbacks on the single-thread executor. invokeAll blocks the caller until
     * every queued task has finished, so they run in queue order before this method returns. If
     * interrupted, the interrupt flag is restored and the queue is left uncleared.
     */
    public void setListener(WebRTCPlayerListener mListener) {
        this.mListener = mListener;
        if (!mListenerTasks.isEmpty()) {
            try {
                mSingleThreadExecutor.invokeAll(mListenerTasks);
                LogUtils.info(TAG, "setListener(): mListenerTasks not empty and invokedAll");
                mListenerTasks.clear();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                LogUtils.error(TAG, " Listener tasks interrupted");
            }
        }
    }

    /**
     * Returned by getRendererEvents so the renderer can report first-frame, resize and detach
     * events to this service.
     */
    private TextureViewRenderer.RenderEvents rendererEvents = new TextureViewRenderer.RenderEvents() {
        @Override
        public void onFirstFrameRendered() {
            // Posted to executor so the audio start, the listener callback and the PLAYING state
            // change run on the same thread as connection events.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        TraceUtils.traceBegin("TRACE_PSS.RenderEvents.onFirstFrameRendered", TRACE_LEVEL_DETAIL);
                        onDebugEvent("First frame rendered.");

                        // Start the audio manager only after the first frame is drawn.
                        webRTCAudioManager.start();

                        // Without a listener this callback is queued, while the audio start and
                        // the client notification still run now.
                        executeOrQueueListenerCallback(new Runnable() {
                            public void run() {
                                LogUtils.info(TAG, "onFirstFrameRendered(): executing callbackTask MEDIA_INFO_VIDEO_RENDERING_START");
                                mListener.onInfo(MEDIA_INFO_VIDEO_RENDERING_START);
                            }
                        });
                        webRTCClient.onFirstFrameRendered();
                        audioManagerStarted = true;
                        // Connection events can later drop the state to BUFFERING; the next
                        // first-frame report sets PLAYING again.
                        setPlaybackState(PlaybackState.PLAYING);
                    } finally {
                        TraceUtils.traceEnd(TRACE_LEVEL_DETAIL);
                    }
                }
            });
        }

        // Runs on the renderer's calling thread rather than executor. Only the two listed padded
        // heights are changed, so for example 1920x720 passes through as 720.
        @Override
        public void onFrameResolutionChanged(int videoWidth, int videoHeight, int i) {
            // Map padded frame heights (1088, 368) to their display heights.
            int height = videoHeight;
            if (videoHeight == 1088) {
                height = 1080;
            } else if (videoHeight == 368) {
                height = 360;
            }
            LogUtils.info(TAG, "onFrameResolutionChanged(): Resolution changed: %dx%d " + videoWidth + height);
            // Copied into a final local so the anonymous callback can capture it.
            final int finalHeight = height;
            executeOrQueueListenerCallback(new Runnable() {
                public void run() {
                    LogUtils.info(TAG, "onFrameResolutionChanged(): executing callbackTask onVideoSizeChanged");
                    mListener.onVideoSizeChanged(videoWidth, finalHeight);
                }
            });
        }

        @Override
        public void onDetachedFromWindow() {
            // Clears the renderer's first-frame flag and marks playback as BUFFERING. The same
            // reset appears in each connection path below that loses the picture.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    streamRenderer.resetFirstFrameRendered();
                    setPlaybackState(PlaybackState.BUFFERING);
                }
            });
        }
    };

    /**
     * Creates a fresh view model and seeds its mic flag from whether the client is sending local
     * audio right now.
     */
    private void configureViewModel() {
        viewModel = LiveCameraViewModel.initializeNew();
        viewModel.setMicEnabled(isLocalAudioBeingSent());
    }

    /**
     * Returns null until a PieStreamingService has been constructed.
     */
    public static PieStreamingService getInstance() {
        return pieStreamingService;
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    public CameraRequestContextProvider getRequestContext() {
        return mRequestContext;
    }

    /**
     * Call this to tell the PieStreamingService where to send the video stream.
     */
    public void setSurface(TextureViewRenderer surface) {
        streamRenderer = surface;
    }

    /**
     * @return current TextureViewRender
     */
    public TextureViewRenderer getStreamRenderer() {
        return streamRenderer;
    }

    /**
     * Set the AudioManager audio stream. When left at AudioManager.USE_DEFAULT_STREAM_TYPE,
     * a stream type is chosen based on the device type.
     *
     * @param streamType a value from AudioManager.*_STREAM_*
     */
    public void setAudioStreamType(int streamType) {
        LogUtils.debug(TAG, "setAudioStreamType : " + streamType);
        // Stored as given and resolved lazily in getAudioStreamType, so passing
        // USE_DEFAULT_STREAM_TYPE later turns device-based selection back on.
        mStreamType = streamType;
    }

    public int getAudioStreamType() {
        return resolveAudioStreamType();
    }


    /**
     * Uses the renderer passed in, not the streamRenderer field, so setSurface is still needed for
     * the event handlers that read the field.
     */
    public void start(final TextureViewRenderer streamRenderer) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    TraceUtils.traceBegin("TRACE_PSS.start", TRACE_LEVEL_DETAIL);
                    streamRenderer.resetFirstFrameRendered();
                    webRTCClient.attach(PieStreamingService.this, streamRenderer);
                } finally {
                    TraceUtils.traceEnd(TRACE_LEVEL_DETAIL);
                }
            }
        });
    }

    /**
     * True while the client is connecting as well as once it is connected.
     */
    public boolean isPlaying() {
        return webRTCClient.isConnectingOrConnected();
    }

    /**
     * Called when the player tries to prewarm the stream
     */
    public void prepare() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    TraceUtils.traceBegin("TRACE_PSS.prepare", TRACE_LEVEL_DETAIL);
                    // BUFFERING_START is reported even when the stream is already connecting or
                    // connected; in that case only the prewarm is skipped.
                    executeOrQueueListenerCallback(new Runnable() {
                        public void run() {
                            LogUtils.info(TAG, "prepare(): executing callback MEDIA_INFO_BUFFERING_START");
                            mListener.onInfo(MEDIA_INFO_BUFFERING_START);
                        }
                    });

                    if (!isPlaying()) {
                        webRTCClient.preWarm();
                    }
                } finally {
                    TraceUtils.traceEnd(TRACE_LEVEL_DETAIL);
                }
            }
        });
    }

    /**
     * Unmutes before connecting, which undoes any mute left by pause or mute.
     */
    public void play() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    TraceUtils.traceBegin("TRACE_PSS.play", TRACE_LEVEL_DETAIL);
                    webRTCClient.setAudioMuted(false);
                    webRTCClient.connect();
                } finally {
                    TraceUtils.traceEnd(TRACE_LEVEL_DETAIL);
                }
            }
        });
    }

    /**
     * Only mutes audio and leaves the connection and video running, so it has the same effect as
     * mute.
     */
    public void pause() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                webRTCClient.setAudioMuted(true);
            }
        });
    }

    public void stop() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    TraceUtils.traceBegin("TRACE_PSS.stop", TRACE_LEVEL_DETAIL);
                    // Routes audio back to HDMI, the opposite of the constructor's switch to the
                    // internal speaker.
                    switchSpeakerToHdmi(true);
                    if (audioManagerStarted) {
                        webRTCAudioManager.stop();
                        audioManagerStarted = false;
                    }
                } finally {
                    TraceUtils.traceEnd(TRACE_LEVEL_DETAIL);
                }
            }
        });
    }

    /**
     * stop only posts its work to executor, so detach runs here on the calling thread, possibly
     * before the queued stop task.
     */
    public void close() {
        try {
            TraceUtils.traceBegin("TRACE_PSS.close", TRACE_LEVEL_DETAIL);
            stop();
            webRTCClient.detach();
        } finally {
            TraceUtils.traceEnd(TRACE_LEVEL_DETAIL);
        }
    }

    /**
     * Requires setSurface to have been called first, because streamRenderer is null until then.
     */
    public void release() {
        streamRenderer.release();
    }

    /**
     * Called when the player attempts to set a volume
     */
    public void setVolume(final float val) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                webRTCClient.setVolume(val);
            }
        });
    }

    /**
     * Mute currently playing audio for stream
     */
    public void mute() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                webRTCClient.setAudioMuted(true);
            }
        });
    }

    /**
     * Unmute currently muted audio for stream
     */
    public void unmute() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                webRTCClient.setAudioMuted(false);
            }
        });
    }

    public boolean isLocalAudioBeingSent() {
        return webRTCClient.isLocalAudioBeingSent();
    }

    public TextureViewRenderer.RenderEvents getRendererEvents() {
        return rendererEvents;
    }

    /**
     * Event handler for connection state changes
     *
     * @param event ConnectionEvent
     */
    @Override
    public void onConnectionEvent(final WebRTCListener.ConnectionEvent event) {
        // Each event is handled on executor, so state changes and listener callbacks are
        // serialized with the other posted control tasks.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    TraceUtils.traceBegin("TRACE_PSS.onConnectionEvent", TRACE_LEVEL_DETAIL);
                    onDebugEvent("Got connection event: " + event.toString());

                    switch (event) {
                        case RTC_CONNECTING:
                            LogUtils.debug(TAG, "Connecting");
                            break;
                        // ERROR is set before the callback, so a following RTC_CLOSED or
                        // SIGNAL_DISCONNECTED finds ERROR already set and sends no second onError.
                        case RTC_FAILED:
                            LogUtils.info(TAG, "Live View failed: " + LogUtils.scrubDSN(device.getDsn()));
                            streamRenderer.resetFirstFrameRendered();
                            setPlaybackState(PlaybackState.ERROR);
                            executeOrQueueListenerCallback(new Runnable() {
                                public void run() {
                                    LogUtils.info(TAG, "onConnectionEvent(): executing callbackTask for case RTC_FAILED");
                                    mListener.onError(MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                                }
                            });
                            break;
                        case RTC_CONNECTED:
                            LogUtils.info(TAG, "Live View Connected: " + LogUtils.scrubDSN(device.getDsn()));
                            setPlaybackState(PlaybackState.PLAYING);
                            executeOrQueueListenerCallback(new Runnable() {
                                public void run() {
                                    LogUtils.info(TAG, "onConnectionEvent(): executing callbackTask MEDIA_INFO_BUFFERING_END");
                                    mListener.onInfo(MEDIA_INFO_BUFFERING_END);
                                }
                            });
                            break;
                        // These two cases call mListener directly instead of going through
                        // executeOrQueueListenerCallback, so they need a listener to be set
                        // already.
                        case CONNECTION_SWITCH_SV:
                            LogUtils.info(TAG, "Switch to singleview from multiview");
                            mListener.onTransitionToSingleView(true);
                            break;
                        case CONNECTION_SWITCH_MV:
                            LogUtils.info(TAG, "Switch to multiview from singleview");
                            mListener.onTransitionToMultiView(true);
                            break;
                        case RECONNECTING:
                            // With RETRY_LIMIT 3, a retry count of 4 takes this branch and ends
                            // the stream, while a count of 3 still reports buffering.
                            if (webRTCClient.getRetryCount() > RETRY_LIMIT) {
                                viewModel.setConnectionTakingLongerThanExpected(true);
                                setPlaybackState(PlaybackState.OFF);
                                LogUtils.info(TAG, "Connection taking longer than expected: "
                                        + " retry:" + webRTCClient.getRetryCount() + " "
                                        + LogUtils.scrubDSN(device.getDsn()));
                                // After disconnecting, the listener gets onCompletion for this
                                // timeout rather than onError.
                                webRTCClient.disconnect();
                                executeOrQueueListenerCallback(new Runnable() {
                                    public void run() {
                                        LogUtils.info(TAG, "onConnectionEvent(): executing callbackTask onCompletion()");
                                        mListener.onCompletion();
                                    }
                                });
                            } else {
                                LogUtils.info(TAG, "Live View Buffering: " + LogUtils.scrubDSN(device.getDsn()));
                                setPlaybackState(PlaybackState.BUFFERING);
                                streamRenderer.resetFirstFrameRendered();
                                executeOrQueueListenerCallback(new Runnable() {
                                    public void run() {
                                        LogUtils.info(TAG, "onConnectionEvent(): executing callbackTask MEDIA_INFO_BUFFERING_START");
                                        mListener.onInfo(MEDIA_INFO_BUFFERING_START);
                                    }
                                });
                            }

                            break;
                        // These states show buffering without any listener callback.
                        case SIGNAL_CONNECTING:
                        case SIGNAL_CONNECTED:
                        case RTC_DISCONNECTED:
                        case RTC_ICE_GATHERING:
                            LogUtils.info(TAG, "Live View Buffering: " + LogUtils.scrubDSN(device.getDsn()));
                            setPlaybackState(PlaybackState.BUFFERING);
                            streamRenderer.resetFirstFrameRendered();
                            break;
                        // ICE completion is what the listener sees as onPrepared.
                        case RTC_ICE_DONE:
                            executeOrQueueListenerCallback(new Runnable() {
                                public void run() {
                                    LogUtils.info(TAG, "onConnectionEvent(): executing the callbackTask for onPrepared()");
                                    mListener.onPrepared();
                                }
                            });
                            streamRenderer.resetFirstFrameRendered();
                            break;
                        case SIGNAL_DISCONNECTED:
                        case RTC_CLOSED:
                            LogUtils.info(TAG, "Live View Disconnected: " + LogUtils.scrubDSN(device.getDsn()));
                            setMicrophoneEnabled(false);
                            streamRenderer.resetFirstFrameRendered();
                            // Sends only one onError per failure: further disconnect or close
                            // events that arrive while the state is ERROR send nothing more.
                            if (getPlaybackState() != PlaybackState.ERROR) {
                                setPlaybackState(PlaybackState.ERROR);
                                executeOrQueueListenerCallback(new Runnable() {
                                    public void run() {
                                        LogUtils.info(TAG, "onConnectionEvent(): executing callbackTask for case RTC_CLOSED");
                                        mListener.onError(MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                                    }
                                });
                            }
                            break;
                        case PRIVACY_MODE_ON:
                            LogUtils.info(TAG, "Camera is in privacy mode");
                            // Privacy mode is handled like an offline camera.
                        case DEVICE_DOWN:
                            LogUtils.info(TAG, "Camera is offline: " + LogUtils.scrubDSN(device.getDsn()));
                            setPlaybackState(PlaybackState.OFF);
                            // The offline and privacy cases turn the microphone off and send no
                            // listener callback.
                            setMicrophoneEnabled(false);
                            streamRenderer.resetFirstFrameRendered();
                            break;
                        default:
                            break;
                    }
                } finally {
                    TraceUtils.traceEnd(TRACE_LEVEL_DETAIL);
                }
            }
        });
    }

    /**
     * With a listener set, the task runs right away on whatever thread called this method. Without
     * one, the task is wrapped as a Callable and queued for setListener to replay.
     */
    private void executeOrQueueListenerCallback(Runnable callbackTask) {
        // This will prevent NPE when setListener is not invoked
        if (mListener != null) {
            LogUtils.info(TAG, "executeOrQueueListenerCallback(): mListener is not null running callbackTask " + callbackTask);
            callbackTask.run();
        } else {
            LogUtils.info(TAG, "executeOrQueueListenerCallback(): adding callbackTask " + callbackTask + " to Executors");
            mListenerTasks.add(Executors.callable(callbackTask));
        }
    }

    /**
     * Track the last reported PlaybackState.
     */
    private void setPlaybackState(PlaybackState playbackState) {
        // The state lives in the view model rather than in this class, so getPlaybackState reads
        // back whatever was set last.
        viewModel.setPlaybackState(playbackState);
    }

    /**
     * Returns the last reported PlaybackState.
     */
    private PlaybackState getPlaybackState() {
        return viewModel.getPlaybackState();
    }

    /**
     * Every client error string maps to MEDIA_ERROR_UNKNOWN with MEDIA_ERROR_UNSUPPORTED, while
     * connection failures use MEDIA_ERROR_IO. The error text only goes to the log.
     */
    @Override
    public void onError(final String error) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    TraceUtils.traceBegin("TRACE_PSS.onError", TRACE_LEVEL_DETAIL);
                    LogUtils.error(TAG, "onError: " + error + " : " + LogUtils.scrubDSN(device.getDsn()));
                    setPlaybackState(PlaybackState.ERROR);
                    executeOrQueueListenerCallback(new Runnable() {
                        public void run() {
                            LogUtils.info(TAG, "onError(): executing callbackTask ");
                            mListener.onError(MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_UNSUPPORTED);
                        }
                    });
                } finally {
                    TraceUtils.traceEnd(TRACE_LEVEL_DETAIL);
                }
            }
        });
    }

    /**
     * The DSN in the message body is scrubbed before logging.
     */
    public void onDebugEvent(String event) {
        LogUtils.debug(TAG, LogUtils.scrubDSN(device.getDsn()) + " | " + event);
    }

    /**
     * Runs on the calling thread, not on executor.
     */
    public void switchSpeakerToHdmi(boolean toHDMI) {
        if (toHDMI) {
            speakerController.switchToHdmi();
        } else {
            speakerController.switchToInternalSpeaker();
        }
    }

    /**
     * Records the choice in metrics and sets the audio manager's microphone source. Local audio
     * sending is prewarmed only when switching to the remote microphone, and passing false does
     * not undo that prewarm.
     */
    public void forceRemoteMicrophone(boolean useRemote) {
        metrics.forceRemoteMicrophone(useRemote);
        webRTCAudioManager.forceRemoteMicrophoneAsSource(useRemote);
        if (useRemote) {
            webRTCClient.prewarmSendLocalAudio();
        }
    }

    /**
     * Runs on the caller's thread: the listener's onTalking fires, or is queued, before the
     * microphone state changes.
     */
    public void talk(final boolean isTalking) {
        try {

            TraceUtils.traceBegin("TRACE_PSS.talk", TRACE_LEVEL_DETAIL);
            metrics.microphoneActiveButton(isTalking);
            executeOrQueueListenerCallback(new Runnable() {
                public void run() {
                    LogUtils.info(TAG, "talk(): executing callbackTask onTalking");
                    mListener.onTalking(isTalking);
                }
            });
            setMicrophoneEnabled(isTalking);
        } finally {
            TraceUtils.traceEnd(TRACE_LEVEL_DETAIL);
        }
    }

    /**
     * Sends a message on the WebRTC data channel.
     *
     * @param message message to send
     * @return the result reported by the WebRTC client
     */
    public boolean sendMessageOnDataChannel(String message) {
        return webRTCClient.sendMessageOnDataChannel(message);
    }

    public void sendMessageOnSignalChannel(WebRTCSignalChannel.MessageType messageType, String signalMessage) {
        LogUtils.info(TAG, "Send signal channel message with messageType: " + messageType.name() + ", endpointId: " + signalMessage);
        webRTCClient.sendSignalChannelMessage(messageType, signalMessage);
    }

    /**
     * Called when message received on data channel
     *
     * @param message message received on data channel
     */
    @Override
    public void onMessageReceived(final String message) {
        // Not posted to executor, so the listener receives data messages on whatever thread the
        // client delivers them on.
        LogUtils.debug(TAG, "Message received on DataChannel");
        executeOrQueueListenerCallback(new Runnable() {
            public void run() {
                LogUtils.info(TAG, "onMessageReceived(): executing callbackTask " + message);
                mListener.onDataMessageReceived(message);
            }
        });
    }

    public void onPictureInPictureModeChanged(boolean isInPipMode) {
        webRTCClient.onPictureInPictureModeChanged(isInPipMode);
    }

    /**
     * Keeps the view model's mic flag and the client's local audio sending in step. talk uses it,
     * and disconnect and offline events use it to force the microphone off.
     */
    private void setMicrophoneEnabled(boolean talking) {
        try {
            TraceUtils.traceBegin("TRACE_PSS.setMicrophoneEnabled", TRACE_LEVEL_DETAIL);
            viewModel.setMicEnabled(talking);
            webRTCClient.sendLocalAudio(talking);
            LogUtils.info(TAG, "Microphone State Changed: " + talking + " " + LogUtils.scrubDSN(device.getDsn()));
        } finally {
            TraceUtils.traceEnd(TRACE_LEVEL_DETAIL);
        }
    }

    /**
     * Writes the chosen type back into mStreamType, so the device checks run only on the first
     * read after the default is set. For example, on a device where isBishopDevice is true, the
     * default becomes STREAM_VOICE_CALL and later calls return it directly; devices matching
     * neither check get STREAM_MUSIC.
     */
    private int resolveAudioStreamType() {
        if (mStreamType == AudioManager.USE_DEFAULT_STREAM_TYPE) {
            if (deviceUtils.isBishopDevice()) {
                mStreamType = AudioManager.STREAM_VOICE_CALL;
            } else if (deviceUtils.isFireTvFamily() || deviceUtils.isMultiModalFamily()) {
                mStreamType = 7;
            } else {
                mStreamType = AudioManager.STREAM_MUSIC;
            }
        }
        LogUtils.debug(TAG, "Stream type set to: " + mStreamType);
        return mStreamType;
    }
}
