/*
 * Immutable multi-view session description that bundles a layout, a session identifier and
 * per-camera contexts, filled in through the Lombok builder.
 */
package com.amazon.piestreamingservice.context;

import com.amazon.webrtcdevicemodel.streaminginterface.MultiViewCameraContextProvider;
import com.amazon.webrtcdevicemodel.streaminginterface.MultiViewContextProvider;
import com.amazon.webrtcdevicemodel.streaminginterface.MultiViewLayoutContextProvider;

import java.util.List;

import lombok.Builder;
import lombok.Getter;
import lombok.ToString;

@Builder
@Getter
@ToString
public class MultiViewContext implements MultiViewContextProvider {
    private final MultiViewLayoutContextProvider layoutContext;
    private final String sessionId;
    /**
     * Stays null when the builder never sets it, so callers cannot assume an empty list.
     */
    private final List<MultiViewCameraContextProvider> camerasContext;
}
