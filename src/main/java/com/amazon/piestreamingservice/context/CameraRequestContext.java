/*
 * Immutable camera-stream request filled in through the Lombok-generated builder. Fields the
 * builder never sets stay null or false, and isValid decides whether the values that were set are
 * enough for the given device type.
 */
package com.amazon.piestreamingservice.context;

import android.content.Context;

import com.amazon.piestreamingservice.piedevices.model.PieDevice;
import com.amazon.piestreamingservice.piedevices.model.SmartHomeCam;
import com.amazon.webrtcdevicemodel.metrics.MetricName;
import com.amazon.webrtcdevicemodel.streaminginterface.CameraRequestContextProvider;
import com.amazon.webrtcdevicemodel.streaminginterface.DataChannelContextProvider;
import com.amazon.webrtcdevicemodel.streaminginterface.DeviceContextProvider;
import com.amazon.webrtcdevicemodel.streaminginterface.MultiViewContextProvider;

import lombok.Builder;
import lombok.Getter;
import lombok.ToString;

@Builder
@Getter
@ToString
public class CameraRequestContext implements CameraRequestContextProvider {
    private final Context contentContext;
    private final DeviceContextProvider device;
    private final String loadingIdentifier;
    private final String transportAddress;
    private final String sessionId;
    private final boolean handsFreeMic;
    private final boolean isPictureInPicture;
    private final boolean localAudioStreamDisabled;
    private final boolean isSmartHomeEvent;
    private final MetricName metricName;
    private final String signalingEndpoint;
    private final String signalingType;
    private final DataChannelContextProvider dataChannelContext;
    private final MultiViewContextProvider multiViewContext;

    @Override
    public boolean isValid() {
        // Every device needs a non-empty loading identifier and transport address. A null device
        // makes this false; instanceof is also false for null, so the final branch then returns
        // false.
        boolean baseValid = device != null
                && loadingIdentifier != null && !loadingIdentifier.isEmpty()
                && transportAddress != null && !transportAddress.isEmpty();

        // PieDevice also needs a non-empty DSN and SmartHomeCam a non-empty sessionId. For
        // example, a SmartHomeCam with sessionId "" fails even when the base checks pass.
        if (device instanceof PieDevice) {
            return baseValid && device.getDsn() != null && !device.getDsn().isEmpty();
        } else if (device instanceof SmartHomeCam) {
            return baseValid && sessionId != null && !sessionId.isEmpty();
        } else {
            return baseValid;
        }
    }
}
