/*
 * Immutable description of one camera in a multi-view, filled in through the Lombok builder; all
 * five values are plain strings and stay null when the builder omits them.
 */
package com.amazon.piestreamingservice.context;

import com.amazon.webrtcdevicemodel.streaminginterface.MultiViewCameraContextProvider;

import lombok.Builder;
import lombok.Getter;
import lombok.ToString;

@Builder
@Getter
@ToString
public class MultiViewCameraContext implements MultiViewCameraContextProvider {
    private final String securityCameraName;
    private final String securityCameraMake;
    private final String securityCameraModel;
    private final String endpointId;
    private final String applianceGroupName;
}
