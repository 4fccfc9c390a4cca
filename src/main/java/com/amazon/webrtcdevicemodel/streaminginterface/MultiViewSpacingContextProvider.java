package com.amazon.webrtcdevicemodel.streaminginterface;

/**
 * Gaps between neighbouring views, horizontally and vertically.
 */
public interface MultiViewSpacingContextProvider {
    // horizontal spacing between views
    int getHorizontal();
    // vertical spacing between views
    int getVertical();
}
