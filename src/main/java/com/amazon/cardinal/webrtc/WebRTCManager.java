/*
 * Pre-warms a WebRTC camera stream from a play directive's media collection JSON, so a connection
 * can be under way before playback needs it. maybeInitiateConnection reads the first media item
 * and checks that it is a WebRTC stream with pre-warming allowed. It then derives audio, data
 * channel, loading string and render mode settings and hands them to createRequestContext, which
 * packs them into a Bundle. initiateConnection builds a PieStreamingService, records it as the
 * newest service and posts its renderer setup and start to the UI-thread handler. The
 * newest-service field and a single lazily created EGL base are the state shared across calls.
 */
package com.amazon.cardinal.webrtc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.android.uamp.communication.DataChannelConfig;
import com.amazon.android.uamp.transformer.UriToBundle;
import com.amazon.cardinal.HomeStateChecker;
import com.amazon.cardinal.LogTag;
import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.cardinal.playback.PlayDirectiveUtils;
import com.amazon.cardinal.ui.util.CardinalDeviceUtils;
import com.amazon.cardinal.util.Qualifiers;
import com.amazon.cardinal.util.Utils;
import com.amazon.custommediacontroller.model.RenderMode;
import com.amazon.piestreamingservice.service.PieStreamingService;
import com.amazon.piestreamingservice.utils.tracer.TraceUtils;
import com.amazon.piestreamingservice.webrtc.TextureViewRenderer;
import com.amazon.ptzcontroller.lib.model.api.ptz.directive.CameraPtzInstance;
import com.amazon.webrtcdevicemodel.streaminginterface.CameraRequestContextProvider;
import com.amazon.webrtcmediaplayer.context.RequestContextCreator;
import com.google.common.base.Optional;

import java.util.List;

import org.json.JSONObject;
import org.webrtc.EglBase;

public class WebRTCManager {

    private static final String SYSTRACE_TAG = "TRACE_WRTCM";
    private static final String TAG = LogTag.forClass(WebRTCManager.class);

    final Context mContext;
    final CardinalDeviceUtils mDeviceUtils;
    final Handler mHandler;
    /**
     * Written on the calling thread in initiateConnection and read by the posted UI-thread task,
     * which compares against it to skip replaced services.
     */
    PieStreamingService mPieStreamingService;
    final PlayDirectiveUtils mPlayDirectiveUtils;
    final UampMessenger mUampMessenger;
    private HomeStateChecker mHomeStateChecker;
    /**
     * Created on first use inside the posted task and kept for the manager's lifetime.
     */
    private EglBase mRootEglBase;

    public WebRTCManager(final Context context,
                         @Qualifiers.UiThread final Handler uiThread,
                         final CardinalDeviceUtils deviceUtils,
                         final HomeStateChecker homeStateChecker,
                         final PlayDirectiveUtils playDirectiveUtils,
                         final UampMessenger uampMessenger) {
        mContext = context;
        mHandler = uiThread;
        mDeviceUtils = deviceUtils;
        mHomeStateChecker = homeStateChecker;
        mPlayDirectiveUtils = playDirectiveUtils;
        mUampMessenger = uampMessenger;
    }

    /**
     * Expects mediaCollection.mediaItems with at least one entry that holds extras and metadata
     * objects; only item 0 is used. Any missing required key or bad JSON throws, lands in the
     * catch and starts nothing.
     */
    public void maybeInitiateConnection(String mediaCollection) {
        try {
            // Paired with traceEnd in finally, so every exit, including the non-WebRTC and
            // no-prewarm paths, closes the section.
            TraceUtils.traceBegin(SYSTRACE_TAG + ".maybeInitiateConnection", 2);
            JSONObject mediaItem = new JSONObject(mediaCollection)
                    .getJSONObject("mediaCollection")
                    .getJSONArray("mediaItems")
                    .getJSONObject(0);

            Log.d(TAG, "maybeInitiateConnection(): mediaItem is " + mediaItem);

            JSONObject extras = mediaItem.getJSONObject("extras");
            JSONObject metadata = mediaItem.getJSONObject("metadata");

            // An empty-string default means an absent protocol or event type still reaches the
            // checks below instead of throwing.
            String sourceProtocol = extras.optString("sourceProtocol", "");
            String eventType = extras.optString("eventType", "");
            if (mPlayDirectiveUtils.isWebRtcStream(sourceProtocol)) {
                if (!mPlayDirectiveUtils.shouldDisablePreWarming(eventType, mDeviceUtils,
                        mPlayDirectiveUtils.hasMultiViewContext(extras))) {

                    // interrupt scenarios must be handled now, before we start the connection
                    mUampMessenger.handleInterruptScenarios();

                    // source and commsHandsFreeMic are required. If either is missing, the
                    // JSONException aborts the connection after interrupt handling has already
                    // run.
                    String source = mediaItem.getString("source");

                    boolean commsHandsFreeMic = extras.getBoolean("commsHandsFreeMic");
                    String commsAudioExperience = extras.optString("commsAudioExperience", "");
                    boolean shouldBeNearyFieldExperience = extras.optBoolean("shouldBeNearfieldExperience", false);
                    String supportedRangeControllerInstances = extras.optString("supportedRangeControllerInstances", "");
                    // The data channel config is null unless at least one PTZ instance is parsed
                    // from the string.
                    DataChannelConfig dataChannelConfig = getConfigFromPtzInstances(
                            mPlayDirectiveUtils.getCameraPtzInstancesFromString(supportedRangeControllerInstances));

                    String securityCameraMake = metadata.optString("securityCameraMake", "");
                    String loadingIdentifier = mPlayDirectiveUtils.getLoadingString(
                            mContext, securityCameraMake, source);

                    Log.d(TAG, "LoadingString is " + loadingIdentifier);

                    boolean disableLocalAudio = mPlayDirectiveUtils.shouldDisableLocalAudio(
                            commsAudioExperience, mDeviceUtils, shouldBeNearyFieldExperience,
                            commsHandsFreeMic, eventType);

                    //region RenderMode Selection
                    RenderMode renderMode = RenderMode.FULL_SCREEN;

                    // optString with no default returns an empty string for an absent key, which
                    // keeps the FULL_SCREEN default.
                    String renderingInfo = extras.optString("renderingInfo");
                    if(!TextUtils.isEmpty(renderingInfo)) {
                        // Invalid renderingInfo JSON, or renderingInfo without a renderMode key,
                        // throws and cancels the whole pre-warm instead of falling back to the
                        // default mode.
                        JSONObject renderingInfoJson = new JSONObject(renderingInfo);
                        renderMode = (renderingInfoJson != null)
                                ? RenderMode.tryParseRenderMode(renderingInfoJson.getString("renderMode"))
                                : renderMode;
                    }

                    // Only a cached home state that is present and false changes the mode. An
                    // empty cache keeps whatever renderingInfo chose, and when the override
                    // applies it wins over renderingInfo.
                    Optional<Boolean> homeState = mHomeStateChecker.getCachedOnHomeState();

                    // away from home on multimodal devices the stream goes to picture-in-picture
                    if (homeState.isPresent() && !homeState.get() && mDeviceUtils.isMultiModalFamily()) {
                        renderMode = RenderMode.PICTURE_IN_PICTURE;
                    }
                    Log.i(TAG, "renderMode is " + renderMode);
                    //endregion
                    CameraRequestContextProvider requestContext = createRequestContext(source, commsAudioExperience,
                            dataChannelConfig, eventType, commsHandsFreeMic, loadingIdentifier,
                            renderMode, disableLocalAudio);

                    initiateConnection(requestContext);
                } else {
                    Log.i(TAG, "maybeInitiateConnection(): no prewarming of the webrtc connection");
                }
            }
        } catch (Exception e) {
            // Covers the JSON errors above and also any exception from the messenger, utility or
            // request context calls. All of these are logged the same way, and nothing is started.
            Log.e(TAG, "Misformed payload. Not initiating WebRTC connection.");
        } finally {
            TraceUtils.traceEnd(2);
        }
    }

    /**
     * Starts from the Bundle parsed out of the source URI and adds the directive settings under
     * fixed keys. Render mode is reduced to one boolean: PICTURE_IN_PICTURE gives true, and
     * FULL_SCREEN or any other mode gives false.
     */
    private CameraRequestContextProvider createRequestContext(final String mediaSource,
                                                              final String commsAudioExperience,
                                                              final DataChannelConfig dataChannelConfig,
                                                              final String eventType,
                                                              final boolean commsHandsFreeMic,
                                                              final String loadingIdentifier,
                                                              final RenderMode renderMode,
                                                              final boolean disableLocalAudio) {
        Bundle initBundle = UriToBundle.getInstance().getBundleFromUri(mediaSource);
        initBundle.putString("COMMS_AUDIO_EXPERIENCE", commsAudioExperience);
        initBundle.putParcelable("DATA_CHANNEL_CONFIG", dataChannelConfig);
        // The smart home flag is derived here from the event type instead of being passed in.
        initBundle.putBoolean("IS_SMARTHOME_EVENT", Utils.isSmartHomeEvent(eventType));
        initBundle.putBoolean("COMMS_HANDS_FREE_MIC", commsHandsFreeMic);
        initBundle.putString("LOADING_IDENTIFIER_INTENT_KEY", loadingIdentifier);
        initBundle.putBoolean("PICTURE_IN_PICTURE_INTENT_KEY",
                              RenderMode.PICTURE_IN_PICTURE.equals(renderMode));
        initBundle.putBoolean("SHOULD_DISABLE_LOCAL_AUDIO_STREAM", disableLocalAudio);
        return RequestContextCreator.createRequestContext(mContext, initBundle);
    }

    private void initiateConnection(final CameraRequestContextProvider requestContext) {
        // The service is built on the calling thread; only the renderer work and start happen on
        // the handler thread.
        final PieStreamingService service = new PieStreamingService(requestContext);
        mPieStreamingService = service;
        // A later call may replace mPieStreamingService before this runs. Only the newest service
        // is set up and started, since the player takes the newest instance; a replaced one is
        // skipped.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (service != mPieStreamingService) {
                    Log.i(TAG, "Skipping a streaming service replaced by a later pre-warm");
                    return;
                }
                try {
                    TraceUtils.traceBegin(SYSTRACE_TAG + ".initiateConnection", 2);
                    Log.i(TAG, "Initializing texture renderer");
                    TextureViewRenderer textureViewRenderer = new TextureViewRenderer(mContext);

                    // The service gets the renderer as its surface before the renderer is
                    // initialized.
                    service.setSurface(textureViewRenderer);

                    Log.i(TAG, "Initializing graphics interface");
                    // One EGL context, created for the first connection, is shared by every
                    // connection's renderer along with that service's renderer events.
                    if (mRootEglBase == null) {
                        mRootEglBase = EglBase.create();
                    }
                    // The renderer is bound to the shared EGL context and to this service's
                    // renderer events, so this service's events drive this renderer.
                    textureViewRenderer.init(mRootEglBase.getEglBaseContext(), service.getRendererEvents());
                    textureViewRenderer.requestLayout();

                    Log.i(TAG, "Preparing and starting WebRTC process");
                    // start receives the same renderer that was set as the surface, and prepare
                    // follows it.
                    service.start(textureViewRenderer);

                    service.prepare();
                } finally {
                    // Ends the trace even if renderer or service setup throws; the exception
                    // itself is not caught here.
                    TraceUtils.traceEnd(2);
                }
            }
        });
    }

    // Derive the DataChannelConfig from the list of CameraPtzInstances. If the list is null or
    // empty, the channel configuration is null.
    private DataChannelConfig getConfigFromPtzInstances(List<CameraPtzInstance> instances) {

        // no PTZ instances, so no data channel
        if (instances == null || instances.size() <= 0) {
            return null;
        }
        // Any non-empty list gives the same ordered channel config. The instances are only
        // counted, never read.
        return new DataChannelConfig.Builder()
                .channelName("Alexa.PTZ.DataChannel")
                .isOrdered(true).build();
    }
}
