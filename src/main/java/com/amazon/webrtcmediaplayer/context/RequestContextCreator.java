/*
 * Turns the extras of a streaming request Bundle into a CameraRequestContextProvider.
 * createRequestContext validates the audio-experience extra, reads session, host, port,
 * data-channel and multi-view extras into a CameraRequestContext builder, then picks the device,
 * addresses, metric name and signaling type by URI scheme. buildMultiViewContext converts the
 * parcelable multi-view layout and camera list into nested multi-view context builders. An invalid
 * experience value and an unknown scheme both yield an empty built context rather than an
 * exception.
 */
package com.amazon.webrtcmediaplayer.context;

import android.content.Context;
import android.os.Bundle;

import com.amazon.android.logger.Logger;
import com.amazon.android.uamp.communication.DataChannelConfig;
import com.amazon.android.uamp.multiview.MultiViewLayoutConfig;
import com.amazon.android.uamp.multiview.ParcelableMultiViewCamera;
import com.amazon.android.uamp.multiview.model.MultiViewLayoutConstraints;
import com.amazon.android.uamp.multiview.model.MultiViewLayoutPadding;
import com.amazon.android.uamp.multiview.model.MultiViewLayoutSize;
import com.amazon.android.uamp.multiview.model.MultiViewLayoutSpacing;
import com.amazon.android.uamp.validator.Uri;
import com.amazon.piestreamingservice.context.CameraRequestContext;
import com.amazon.piestreamingservice.context.DataChannelContext;
import com.amazon.piestreamingservice.context.MultiViewCameraContext;
import com.amazon.piestreamingservice.context.MultiViewConstraintsContext;
import com.amazon.piestreamingservice.context.MultiViewContext;
import com.amazon.piestreamingservice.context.MultiViewLayoutContext;
import com.amazon.piestreamingservice.context.MultiViewPaddingContext;
import com.amazon.piestreamingservice.context.MultiViewSizeContext;
import com.amazon.piestreamingservice.context.MultiViewSpacingContext;
import com.amazon.piestreamingservice.piedevices.model.PieDevice;
import com.amazon.piestreamingservice.piedevices.model.SmartHomeCam;
import com.amazon.webrtcdevicemodel.metrics.MetricName;
import com.amazon.webrtcdevicemodel.streaminginterface.CameraRequestContextProvider;
import com.amazon.webrtcdevicemodel.streaminginterface.CommsAudioExperience;
import com.amazon.webrtcdevicemodel.streaminginterface.MultiViewAlignmentPolicy;
import com.amazon.webrtcdevicemodel.streaminginterface.MultiViewCameraContextProvider;
import com.amazon.webrtcdevicemodel.streaminginterface.MultiViewContextProvider;
import com.amazon.webrtcmediaplayer.module.R;
import com.amazon.webrtcsignalinginterface.signalinterface.SignalingType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestContextCreator {
    private static final String TAG = RequestContextCreator.class.getSimpleName();

    /**
     * Builds and returns the camera request context from the given extras.
     *
     * @param context Context
     * @param extras Bundle containing outboundRequest components.
     * @return requestContext CameraRequestContext
     */
    public static CameraRequestContextProvider createRequestContext(Context context,
                                                                    Bundle extras) {
        // The scheme decides at the end which device and endpoints are used; it is read here but
        // not checked until then.
        String scheme = extras.getString("scheme");
        // Lookup from each experience's string form to its constant; only NONE, FULL_DUPLEX and
        // HALF_DUPLEX are accepted.
        Map<String, CommsAudioExperience> commsAudioExperiences = Collections.unmodifiableMap(
                new HashMap<String, CommsAudioExperience>() {
                    {
                        put(CommsAudioExperience.NONE.getCommsAudioExperience(), CommsAudioExperience.NONE);
                        put(CommsAudioExperience.FULL_DUPLEX.getCommsAudioExperience(), CommsAudioExperience.FULL_DUPLEX);
                        put(CommsAudioExperience.HALF_DUPLEX.getCommsAudioExperience(), CommsAudioExperience.HALF_DUPLEX);
                    }
                }
        );
        String inputExperience = extras.getString("COMMS_AUDIO_EXPERIENCE");
        // An experience string that matches none of the three keys stops here with an empty
        // context, so none of the other extras are read.
        if (!commsAudioExperiences.containsKey(inputExperience)) {
            Logger.e(TAG, "Invalid commsAudioExperience: " + inputExperience);
            return CameraRequestContext.builder().build();
        }
        CommsAudioExperience commsAudioExperience = commsAudioExperiences.get(inputExperience);
        // Defaults to an empty string when absent; on the RTC path the same id also names the
        // SmartHomeCam.
        String sessionId = extras.getString("session_id", "");
        String host = extras.getString("host");
        String port = extras.getString("port");
        // Both parcelables are optional; when null the matching data-channel or multi-view context
        // is simply not set.
        DataChannelConfig dataChannelConfig = extras.getParcelable("DATA_CHANNEL_CONFIG");
        MultiViewLayoutConfig multiViewLayoutConfig = extras
                .getParcelable("MULTI_VIEW_LAYOUT_CONFIG");
        ArrayList<ParcelableMultiViewCamera> multiViewCameras = extras
                .getParcelableArrayList("MULTI_VIEW_CAMERAS");
        // Selects single- or multi-view SmartHome signaling below and has no effect on the WebRTC
        // path.
        boolean isMultiViewStream = extras.getBoolean("IS_MULTI_VIEW_STREAM", false);
        // Unlike the other flags this uses the single-argument getBoolean, which also defaults to
        // false.
        boolean isSmartHomeEvent = extras.getBoolean("IS_SMARTHOME_EVENT");

        // Fields shared by both schemes are set here; flags missing from the extras default to
        // false and the loading identifier to an empty string.
        CameraRequestContext.CameraRequestContextBuilder requestContext = CameraRequestContext.builder()
                .contentContext(context)
                .loadingIdentifier(extras.getString("LOADING_IDENTIFIER_INTENT_KEY", ""))
                .sessionId(sessionId)
                .handsFreeMic(extras.getBoolean("COMMS_HANDS_FREE_MIC", false))
                .isPictureInPicture(extras.getBoolean("PICTURE_IN_PICTURE_INTENT_KEY", false))
                .isSmartHomeEvent(isSmartHomeEvent)
                .localAudioStreamDisabled(extras.getBoolean("SHOULD_DISABLE_LOCAL_AUDIO_STREAM", false));

        // Copies the channel name, ordering, protocol and id one-for-one into the request's
        // data-channel context.
        if (dataChannelConfig != null) {
            requestContext.dataChannelContext(
                    DataChannelContext.builder()
                            .channelName(dataChannelConfig.getChannelName())
                            .isOrdered(dataChannelConfig.isOrdered())
                            .protocol(dataChannelConfig.getProtocol())
                            .channelId(dataChannelConfig.getChannelId())
                            .build());
        }

        if (multiViewLayoutConfig != null) {
            Logger.d(TAG, "Multi-view path, adding multiViewContext to requestContext: " + multiViewLayoutConfig);
            // The multi-view session id is read separately from session_id and is null if this
            // extra is missing.
            String multiViewSessionId = extras.getString("MULTI_VIEW_SESSION_ID");
            // The camera list must be present whenever a layout config is, since
            // buildMultiViewContext iterates over it.
            requestContext.multiViewContext(
                    buildMultiViewContext(multiViewLayoutConfig, multiViewSessionId, multiViewCameras));
        }

        // RTC scheme: the device is a SmartHomeCam keyed by the session id, and transport and
        // signaling both use host:port, e.g. host "cam" and port "9000" give "cam:9000".
        if (Uri.Scheme.RTC.getScheme().equals(scheme)) {
            return requestContext
                    .device(new SmartHomeCam(sessionId, commsAudioExperience))
                    .transportAddress(host + ":" + port)
                    .signalingEndpoint(host + ":" + port)
                    .metricName(new MetricName("SmartHomeFawkesClient", "SmartHomeFawkesClientBI"))
                    .signalingType(isMultiViewStream ? SignalingType.SMARTHOME_MULTI_VIEW_SIGNAL.getSignalingType() : SignalingType.SMARTHOME_SINGLE_VIEW_SIGNAL.getSignalingType())
                    .build();
        } else if (Uri.Scheme.WEBRTC.getScheme().equals(scheme)) {
            // WEBRTC scheme: the device is a PieDevice identified by the dsn extra and a device
            // type from resources; NONE audio is promoted to HALF_DUPLEX while FULL_DUPLEX and
            // HALF_DUPLEX pass through, and the host is used alone without the port.
            return requestContext
                    .device(
                            new PieDevice(
                                    extras.getString("dsn"),
                                    context.getResources().getString(R.string.pie_device_type),
                                    commsAudioExperience == CommsAudioExperience.NONE ?
                                            CommsAudioExperience.HALF_DUPLEX :
                                            commsAudioExperience))
                    .transportAddress(host)
                    .signalingEndpoint(host)
                    .metricName(new MetricName("PieStreamingService", "PieStreamingServiceBI_Prod"))
                    .signalingType(SignalingType.PIE_SIGNAL.getSignalingType())
                    .build();
        }
        // Any other scheme, including a missing one, returns an empty context even though the
        // shared builder above was filled.
        return CameraRequestContext.builder().build();
    }

    /**
     * Maps each part of the layout config onto its builder; size, spacing, padding and constraints
     * must all be non-null or the getter calls below raise NullPointerException.
     */
    private static MultiViewContextProvider buildMultiViewContext(MultiViewLayoutConfig multiViewLayoutConfig, String sessionId, List<ParcelableMultiViewCamera> parcelableMultiViewCameras) {
        MultiViewLayoutSize sizeContext = multiViewLayoutConfig.getSize();
        MultiViewLayoutSpacing spacingContext = multiViewLayoutConfig.getSpacing();
        MultiViewLayoutPadding paddingContext = multiViewLayoutConfig.getPadding();
        MultiViewLayoutConstraints constraintsContext = multiViewLayoutConfig.getConstraints();

        // The alignment policy string must match a MultiViewAlignmentPolicy constant name exactly,
        // since Enum.valueOf throws IllegalArgumentException otherwise, for example on a different
        // letter case.
        MultiViewLayoutContext layoutContext = MultiViewLayoutContext.builder()
                .sizeContext(
                        MultiViewSizeContext.builder()
                                .width(sizeContext.getWidth())
                                .height(sizeContext.getHeight())
                                .build())
                .spacingContext(
                        MultiViewSpacingContext.builder()
                                .horizontal(spacingContext.getHorizontal())
                                .vertical(spacingContext.getVertical())
                                .build())
                .paddingContext(
                        MultiViewPaddingContext.builder()
                                .top(paddingContext.getTop())
                                .left(paddingContext.getLeft())
                                .right(paddingContext.getRight())
                                .bottom(paddingContext.getBottom())
                                .build()
                )
                .constraintsContext(
                        MultiViewConstraintsContext.builder()
                                .maxRows(constraintsContext.getMaxRows())
                                .maxCols(constraintsContext.getMaxCols())
                                .alignmentPolicy(Enum.valueOf(MultiViewAlignmentPolicy.class, constraintsContext.getAlignmentPolicy()))
                                .build())
                .build();

        // One camera context per parcelable camera, in list order, copying name, make, model,
        // endpoint id and appliance group name.
        List<MultiViewCameraContextProvider> multiViewCameraContexts = new ArrayList<>();

        for (ParcelableMultiViewCamera parcelableMultiViewCamera : parcelableMultiViewCameras) {
            multiViewCameraContexts.add(
                    MultiViewCameraContext.builder()
                            .securityCameraName(parcelableMultiViewCamera.getSecurityCameraName())
                            .securityCameraMake(parcelableMultiViewCamera.getSecurityCameraMake())
                            .securityCameraModel(parcelableMultiViewCamera.getSecurityCameraModel())
                            .endpointId(parcelableMultiViewCamera.getEndpointId())
                            .applianceGroupName(parcelableMultiViewCamera.getApplianceGroupName())
                            .build()
            );
        }

        // Ties the layout, the separately passed multi-view session id and the camera contexts
        // into the provider stored on the request.
        return MultiViewContext.builder()
                .layoutContext(layoutContext)
                .sessionId(sessionId)
                .camerasContext(multiViewCameraContexts)
                .build();
    }
}
