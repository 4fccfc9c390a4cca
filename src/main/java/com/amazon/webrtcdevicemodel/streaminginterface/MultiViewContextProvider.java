package com.amazon.webrtcdevicemodel.streaminginterface;

import java.util.List;

/**
 * Multi-view session: which cameras to show and how to arrange them.
 */
public interface MultiViewContextProvider {
    // multi-view session id
    String getSessionId();

    // list of the multiview cameras
    List<MultiViewCameraContextProvider> getCamerasContext();

    // multi layout related settings
    MultiViewLayoutContextProvider getLayoutContext();

}
